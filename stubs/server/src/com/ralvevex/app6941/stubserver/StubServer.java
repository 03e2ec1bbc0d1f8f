// Replacement of the app's server, for the tests and the start command (stubs/server). It serves,
// on 127.0.0.1 and a free port, what the app reaches: the REST API of component/network/api/*.kt at
// the root, uploads at /uploads/{images|videos|sounds|files}/NAME, the chat hub at /signalr, the
// social login page at /account/externalLogin and a billing stand-in at /payment/{id}.
//
//     StubServer server = StubServer.start();   // seeded from stubs/server/data.json
//     System.setProperty("app6941.server", server.url());
//     ...
//     server.stop();
package com.ralvevex.app6941.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** The template families an AppConfig style can pick. */
    public static final String BLUEBERRY = "Blueberry";
    public static final String SUBSTANCE = "Substance";
    public static final String VIOLET = "Violet";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        /** Returns a JsonElement (sent as JSON), a Reply, or null (an empty 200). */
        Object handle(Call call) throws IOException;
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler, boolean open) { }

    final Store store;
    final Accounts accounts;
    final ChatHub hub;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final Front front;
    private final ExecutorService executor;
    private volatile String style;
    private volatile boolean paymentsPaid;

    private StubServer(Store store) throws IOException {
        this.store = store;
        this.style = System.getProperty("app6941.style", Store.str(store.object("app"), "style"));
        if (this.style == null) {
            this.style = SUBSTANCE;
        }
        this.accounts = new Accounts(this);
        this.hub = new ChatHub(this);
        accounts.register();
        new AppRoutes(this).register();
        new FeedRoutes(this).register();
        ShopRoutes shop = new ShopRoutes(this);
        shop.register();
        new BookingRoutes(this, shop).register();
        new ChatRoutes(this).register();
        new FileRoutes(this).register();
        hub.register();

        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        this.front = new Front(http.getAddress().getPort(), hub, executor);
    }

    /** Starts a server seeded from stubs/server/data.json (or the file that app6941.server.data names). */
    public static StubServer start() {
        return start(null);
    }

    public static StubServer start(Path dataFile) {
        try {
            return new StubServer(Store.load(dataFile));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
    }

    /** The base URL, ending with a slash: http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return front.port();
    }

    public void stop() {
        hub.closeAll();
        front.stop();
        http.stop(0);
        executor.shutdownNow();
    }

    /** Picks the template family the AppConfig style names: Blueberry, Substance or Violet. */
    public void setStyle(String family) {
        if (!store.object("styles").has(family)) {
            throw new IllegalArgumentException("unknown style " + family + "; one of " + store.object("styles").keySet());
        }
        this.style = family;
    }

    public String style() {
        return style;
    }

    /**
     * Sets the app's status in the data: ACTIVE, or TRIAL_PERIOD_IS_EXPIRED, MONTHLY_FEE_IS_EXPIRED,
     * APPLICATION_IS_STOPPED (then every API call answers ERROR_ + the status, the block screen).
     */
    public void setAppStatus(String status) {
        synchronized (store) {
            store.object("app").addProperty("status", status);
        }
    }

    /** Makes the app private (AppConfig is_private): without an account it opens its private login first. */
    public void setPrivate(boolean isPrivate) {
        synchronized (store) {
            store.object("app_config").addProperty("is_private", isPrivate);
        }
    }

    /**
     * Test-only switch of the billing stand-in: while false (always, unless a test sets it) the
     * payment page answers unpaid (the fail marker); true makes it answer paid (the success marker).
     */
    public void setPaymentsPaid(boolean paid) {
        this.paymentsPaid = paid;
    }

    /** Drops every access token (refresh tokens stay): the app's next call gets 401 and refreshes. */
    public void expireAccessTokens() {
        accounts.expireAccessTokens();
    }

    /**
     * The app's admin writes in the support chat of the account with this email (opened if need
     * be); the client's hub connections get it as addMessage. Returns the conversation id.
     */
    public String sendAdminMessage(String clientEmail, String body) {
        synchronized (store) {
            JsonObject client = accounts.byEmail(clientEmail);
            JsonObject admin = store.findBy("accounts", a -> Store.bool(a, "_admin"));
            if (client == null || admin == null) {
                throw new IllegalArgumentException("no account " + clientEmail + " or no admin in the data");
            }
            JsonObject conversation = ChatRoutes.supportConversation(this, client.get("id").getAsInt());
            ChatRoutes.post(this, conversation, admin.get("id").getAsInt(), body, null, null, null);
            return Store.str(conversation, "conversation_id");
        }
    }

    /**
     * The business deletes the bookings of the account with this email (in its own back office,
     * which the app doesn't reach); the app's next GET of the account's bookings lists none.
     */
    public void deleteBookings(String clientEmail) {
        synchronized (store) {
            long owner = accounts.byEmail(clientEmail).get("id").getAsLong();
            store.table("appointments").removeIf(a -> Store.num(a, "_owner_id", -1) == owner);
        }
    }

    /** How many chat hub connections the account with this email has open. */
    public int hubConnectionCount(String email) {
        synchronized (store) {
            JsonObject account = accounts.byEmail(email);
            return account == null ? 0 : hub.connectionCount(account.get("id").getAsInt());
        }
    }

    /**
     * Test-only view of what the app reported that no GET of the API gives back: the rows of a
     * table such as "devices" (push registrations) or "device_locations", as JSON.
     */
    public String rows(String table) {
        synchronized (store) {
            return GSON.toJson(store.table(table));
        }
    }

    boolean paymentsPaid() {
        return paymentsPaid;
    }

    // ---- routing ------------------------------------------------------------------------------

    void get(String path, Handler handler) {
        add("GET", path, handler, false);
    }

    void post(String path, Handler handler) {
        add("POST", path, handler, false);
    }

    void put(String path, Handler handler) {
        add("PUT", path, handler, false);
    }

    void delete(String path, Handler handler) {
        add("DELETE", path, handler, false);
    }

    /** A route outside the REST API: no app status check and no JSON error answers. */
    void open(String method, String path, Handler handler) {
        add(method, path, handler, true);
    }

    private void add(String method, String path, Handler handler, boolean open) {
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder("^");
        Matcher matcher = Pattern.compile("\\{([A-Za-z]+)(\\*?)}").matcher(path);
        int last = 0;
        while (matcher.find()) {
            regex.append(Pattern.quote(path.substring(last, matcher.start())));
            regex.append(matcher.group(2).isEmpty() ? "([^/]*)" : "(.*)");
            names.add(matcher.group(1));
            last = matcher.end();
        }
        regex.append(Pattern.quote(path.substring(last))).append("/?$");
        routes.add(new Route(method, Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE), names, handler, open));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            String method = exchange.getRequestMethod().toUpperCase();
            Route found = null;
            Map<String, String> values = new LinkedHashMap<>();
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(path);
                if (matcher.matches()) {
                    pathKnown = true;
                    if (route.method.equals(method) || (route.method.equals("GET") && method.equals("HEAD"))) {
                        found = route;
                        for (int i = 0; i < route.names.size(); i++) {
                            values.put(route.names.get(i), java.net.URLDecoder.decode(
                                    matcher.group(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
                        }
                        break;
                    }
                }
            }
            if (found == null) {
                send(exchange, json(pathKnown ? 405 : 404, error(pathKnown ? "ERROR_METHOD_IS_NOT_ALLOWED" : "ERROR_NOT_FOUND")));
                return;
            }
            byte[] body = Call.readAll(exchange.getRequestBody());
            Object result;
            try {
                if (found.open) {
                    String token = bearer(exchange);
                    Call call = new Call(exchange, path, values, body, null, token);
                    result = found.handler.handle(call);
                } else {
                    synchronized (store) {
                        checkApp(exchange);
                        String token = bearer(exchange);
                        JsonObject account = token == null ? null : accounts.accountForToken(token);
                        Call call = new Call(exchange, path, values, body, account, token);
                        result = found.handler.handle(call);
                        if (result instanceof JsonElement element) {
                            result = json(200, Store.out(element));
                        }
                    }
                }
            } catch (HttpError e) {
                result = json(e.status, e.body);
            }
            if (result == Streaming.TAKEN) {
                return; // the handler answers on its own (the hub's event stream)
            }
            send(exchange, result == null ? Reply.empty() : result instanceof JsonElement element
                    ? json(200, Store.out(element)) : (Reply) result);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try {
                send(exchange, json(500, error("AN_INTERNAL_SERVER_ERROR")));
            } catch (IOException | RuntimeException ignored) {
                // the answer was already under way
            }
        } finally {
            exchange.close();
        }
    }

    /** The block screen: a blocked app answers every API call with its status as the error code. */
    private void checkApp(HttpExchange exchange) {
        JsonObject app = store.object("app");
        String appId = exchange.getRequestHeaders().getFirst("appId");
        if (appId != null && !appId.trim().equals(String.valueOf(Store.num(app, "id", 0)))) {
            throw HttpError.bad("ERROR_APP_ID_IS_INCORRECT");
        }
        String status = Store.str(app, "status");
        if (status != null && !status.equalsIgnoreCase("ACTIVE")) {
            throw new HttpError(403, status.startsWith("ERROR_") ? status : "ERROR_" + status);
        }
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.toLowerCase().startsWith("bearer ")) {
            String token = header.substring("bearer ".length()).trim();
            return token.isEmpty() ? null : token;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String token = Call.parseUrlEncoded(query).get("bearer_token");
        return token == null || token.isEmpty() ? null : token;
    }

    static JsonObject error(String code) {
        JsonObject body = new JsonObject();
        body.addProperty("message", code);
        return body;
    }

    static Reply json(int status, JsonElement element) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
        if (reply.bytes.length == 0 || head) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.bytes);
            }
        }
    }

    /** Marker that a handler has taken over the exchange (a long-lived stream). */
    enum Streaming { TAKEN }

    /**
     * The start command: java ... com.ralvevex.app6941.stubserver.StubServer [--url-file FILE]
     * [--style Blueberry|Substance|Violet]. Prints the URL, serves until a line "stop" on the
     * input or the process ends.
     */
    public static void main(String[] args) throws Exception {
        String urlFile = null;
        String style = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--url-file")) {
                urlFile = args[i + 1];
            } else if (args[i].equals("--style")) {
                style = args[i + 1];
            }
        }
        StubServer server = start();
        if (style != null) {
            server.setStyle(style);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stub server listening on " + server.url() + " (style " + server.style() + ")");
        if (urlFile != null) {
            Files.write(Paths.get(urlFile), server.url().getBytes(StandardCharsets.UTF_8));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equalsIgnoreCase("stop")) {
                server.stop();
                System.exit(0);
            }
        }
        Thread.currentThread().join(); // input closed: serve until the process is ended
    }
}
