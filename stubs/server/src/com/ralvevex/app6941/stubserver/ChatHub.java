// Replacement of the app's server, for the tests and the start command (stubs/server): the chat hub
// "ChatHub" that service/ChatService.java connects to, speaking the ASP.NET SignalR 2 protocol
// (clientProtocol 1.3) the way the signalr4j client uses it: negotiate, then the webSockets
// transport (the one its AutomaticTransport tries first; a failed attempt there ends its whole
// connection), or serverSentEvents (an event stream), or longPolling (connect/poll); client calls
// arrive on the socket or on send, abort ends a connection. The token comes as bearer_token in
// the query. Events to the app: addMessage (a ChatMessage), IsTyping (conversationId, userId),
// Seen (conversationId, messageId).
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Keeps each negotiated client connection in a map keyed by its connection token, and each
 * connection holds a queue of hub messages waiting to be delivered. `send` puts a hub invocation
 * on the queue of every open connection of an account. The event-stream and WebSocket writers wait
 * on that queue up to the keep-alive time, bundle whatever has arrived into one frame with the
 * connection's next cursor, and stop on the CLOSE marker; long polling empties the queue once per
 * request. Client calls, whether posted to `send` or read from WebSocket text frames, go through
 * `invoke`, which finds the conversation while holding the store lock and hands the call to
 * `ChatRoutes`. A WebSocket that ends without a close frame leaves its connection detached and
 * wakes the writer with the DETACHED marker, so a reconnect can pick up the same queue; `close`
 * sets the flag, queues CLOSE and drops the map entry.
 */
final class ChatHub {

    static final String HUB = "ChatHub";
    static final String ADD_MESSAGE = "addMessage";
    static final String IS_TYPING = "IsTyping";
    static final String SEEN = "Seen";

    private static final long KEEP_ALIVE_SECONDS = 10;
    private static final long POLL_SECONDS = 25;

    /** One client connection: its account and the hub messages waiting for it. */
    private static final class Connection {
        final String id = UUID.randomUUID().toString();
        final String token = UUID.randomUUID().toString().replace("-", "");
        final int accountId;
        final LinkedBlockingQueue<JsonObject> queue = new LinkedBlockingQueue<>();
        volatile boolean closed;
        /** Set while its socket is gone without a close frame: reconnect may take it up again, queue and all. */
        volatile long detachedSince;
        /** True while a socket of this connection is open (a negotiated connection has none yet). */
        volatile boolean attached;
        long cursor;

        Connection(int accountId) {
            this.accountId = accountId;
        }
    }

    private static final JsonObject CLOSE = marker("close");
    /** Wakes a socket's writer when its reader has seen the socket end. */
    private static final JsonObject DETACHED = marker("detached");
    /** How long a dropped socket's connection waits for a reconnect, as the negotiated DisconnectTimeout. */
    private static final long DISCONNECT_MILLIS = 30_000;

    private static JsonObject marker(String name) {
        JsonObject marker = new JsonObject();
        marker.addProperty("_marker", name);
        return marker;
    }

    private final StubServer server;
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();

    ChatHub(StubServer server) {
        this.server = server;
    }

    void register() {
        // The client appends "signalr/" to the hub URL it is given, so both /signalr/... and
        // /signalr/signalr/... are served.
        server.open("GET", "{base*}signalr/negotiate", this::negotiate);
        server.open("GET", "{base*}signalr/connect", call -> connect(call, false));
        server.open("POST", "{base*}signalr/connect", call -> connect(call, false));
        server.open("GET", "{base*}signalr/reconnect", call -> connect(call, true));
        server.open("POST", "{base*}signalr/reconnect", call -> connect(call, true));
        // Answers started to any request without looking up the connection token, whereas ASP.NET
        // SignalR rejects start, like its other post-negotiate requests, when the token does not
        // name a valid connection.
        server.open("GET", "{base*}signalr/start", call -> json("{\"Response\":\"started\"}"));
        server.open("POST", "{base*}signalr/poll", this::poll);
        server.open("GET", "{base*}signalr/poll", this::poll);
        server.open("POST", "{base*}signalr/send", this::send);
        server.open("POST", "{base*}signalr/abort", call -> {
            Connection connection = connection(call);
            if (connection != null) {
                close(connection);
            }
            return Reply.empty();
        });
        server.open("GET", "{base*}signalr/ping", call -> json("{\"Response\":\"pong\"}"));
    }

    /** Sends a hub event to every open connection of an account. */
    void send(int accountId, String method, JsonElement argument) {
        JsonObject invocation = new JsonObject();
        invocation.addProperty("H", HUB);
        invocation.addProperty("M", method);
        JsonArray args = new JsonArray();
        args.add(argument);
        invocation.add("A", args);
        for (Connection connection : connections.values()) {
            if (connection.accountId == accountId && !connection.closed) {
                connection.queue.add(invocation);
            }
        }
    }

    /** How many hub connections an account has open (for tests that wait for the app to connect). */
    int connectionCount(int accountId) {
        int count = 0;
        for (Connection connection : connections.values()) {
            if (connection.accountId == accountId && !connection.closed && connection.attached) {
                count++;
            }
        }
        return count;
    }

    void closeAll() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            close(connection);
        }
    }

    private void close(Connection connection) {
        connection.closed = true;
        connection.queue.add(CLOSE);
        connections.remove(connection.token);
    }

    private static Reply json(String text) {
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private Integer account(Call call) {
        String token = call.accessToken;
        JsonObject account = token == null ? null : server.accounts.accountForToken(token);
        return account == null ? null : account.get("id").getAsInt();
    }

    private Connection connection(Call call) {
        String token = call.query("connectionToken");
        return token == null ? null : connections.get(token);
    }

    private Object negotiate(Call call) {
        Integer accountId = account(call);
        if (accountId == null) {
            return Reply.text(401, "Unauthorized");
        }
        String data = call.query("connectionData");
        if (data != null && !data.toLowerCase().contains(HUB.toLowerCase())) {
            return Reply.text(400, "unknown hub");
        }
        // Detached connections are expired only here, when some client negotiates, not on a timer
        // as in ASP.NET SignalR. A long-polling connection that stops polling is never detached,
        // so it stays until abort or `closeAll`.
        for (Connection old : new ArrayList<>(connections.values())) {
            if (old.detachedSince > 0 && System.currentTimeMillis() - old.detachedSince > DISCONNECT_MILLIS) {
                close(old);
            }
        }
        Connection connection = new Connection(accountId);
        connections.put(connection.token, connection);
        JsonObject answer = new JsonObject();
        answer.addProperty("Url", "/" + call.path("base") + "signalr");
        answer.addProperty("ConnectionToken", connection.token);
        answer.addProperty("ConnectionId", connection.id);
        answer.addProperty("KeepAliveTimeout", (double) KEEP_ALIVE_SECONDS * 2);
        answer.addProperty("DisconnectTimeout", 30.0);
        answer.addProperty("ConnectionTimeout", 110.0);
        answer.addProperty("TryWebSockets", true);
        answer.addProperty("ProtocolVersion", "1.3");
        answer.addProperty("TransportConnectTimeout", 5.0);
        answer.addProperty("LongPollDelay", 0.0);
        return json(StubServer.GSON.toJson(answer));
    }

    private JsonObject frame(Connection connection, List<JsonObject> messages, boolean initialize) {
        JsonObject frame = new JsonObject();
        connection.cursor += messages.isEmpty() && !initialize ? 0 : 1;
        frame.addProperty("C", "d-" + connection.id.substring(0, 8) + "-B," + connection.cursor);
        if (initialize) {
            frame.addProperty("S", 1);
        }
        JsonArray array = new JsonArray();
        messages.forEach(array::add);
        frame.add("M", array);
        return frame;
    }

    private Object connect(Call call, boolean reconnect) throws IOException {
        Connection connection = connection(call);
        if (connection == null || connection.closed || !Integer.valueOf(connection.accountId).equals(account(call))) {
            return Reply.text(400, "unknown connection");
        }
        String transport = String.valueOf(call.query("transport"));
        if (transport.equals("longPolling")) {
            return json(StubServer.GSON.toJson(frame(connection, List.of(), !reconnect)));
        }
        if (!transport.equals("serverSentEvents")) {
            // Over plain HTTP only longPolling and serverSentEvents are served, since webSockets
            // arrives through `webSocket`. foreverFrame, which ASP.NET SignalR 2 also serves, gets
            // a 400 here.
            return Reply.text(400, "transport " + transport + " is not served");
        }
        // serverSentEvents: one long answer that carries every message until the connection ends.
        call.exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        call.exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        call.exchange.sendResponseHeaders(200, 0);
        OutputStream out = call.exchange.getResponseBody();
        try {
            write(out, "data: initialized\n\n");
            if (!reconnect) {
                write(out, "data: " + StubServer.GSON.toJson(frame(connection, List.of(), true)) + "\n\n");
            }
            while (!connection.closed) {
                JsonObject next = connection.queue.poll(KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
                if (next == DETACHED) {
                    continue;
                }
                if (next == CLOSE || connection.closed) {
                    break;
                }
                if (next == null) {
                    write(out, "data: {}\n\n"); // keep-alive
                    continue;
                }
                List<JsonObject> batch = new ArrayList<>();
                batch.add(next);
                connection.queue.drainTo(batch);
                batch.removeIf(m -> m == DETACHED);
                boolean closing = batch.removeIf(m -> m == CLOSE);
                write(out, "data: " + StubServer.GSON.toJson(frame(connection, batch, false)) + "\n\n");
                if (closing) {
                    break;
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        } finally {
            // The connection is closed whenever its event stream ends, so a later reconnect over
            // serverSentEvents finds no connection and gets 400. ASP.NET SignalR instead keeps a
            // dropped connection for its DisconnectTimeout so that the client can reconnect.
            close(connection);
            try {
                out.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        return StubServer.Streaming.TAKEN;
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private Object poll(Call call) {
        Connection connection = connection(call);
        if (connection == null || connection.closed) {
            JsonObject disconnect = new JsonObject();
            disconnect.addProperty("D", 1);
            disconnect.add("M", new JsonArray());
            return json(StubServer.GSON.toJson(disconnect));
        }
        List<JsonObject> batch = new ArrayList<>();
        try {
            JsonObject next = connection.queue.poll(POLL_SECONDS, TimeUnit.SECONDS);
            if (next != null) {
                batch.add(next);
                connection.queue.drainTo(batch);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        batch.removeIf(m -> m == DETACHED);
        if (batch.removeIf(m -> m == CLOSE)) {
            JsonObject disconnect = new JsonObject();
            disconnect.addProperty("D", 1);
            disconnect.add("M", new JsonArray());
            return json(StubServer.GSON.toJson(disconnect));
        }
        return json(StubServer.GSON.toJson(frame(connection, batch, false)));
    }

    /**
     * A client call: data={"H":"chathub","M":"...","A":[...],"I":n}. IsTyping and Seen go on to the
     * conversation's other members; addMessage posts a message as the REST call does.
     */
    private Object send(Call call) {
        Connection connection = connection(call);
        if (connection == null || connection.closed) {
            return Reply.text(400, "unknown connection");
        }
        return json(StubServer.GSON.toJson(invoke(connection, call.formValue("data"))));
    }

    private JsonObject invoke(Connection connection, String data) {
        JsonObject invocation;
        try {
            invocation = data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            invocation = new JsonObject();
        }
        String method = Store.str(invocation, "M");
        JsonArray args = Store.arr(invocation, "A");
        JsonObject result = new JsonObject();
        result.add("I", invocation.get("I"));
        try {
            synchronized (server.store) {
                JsonObject argument = args.size() > 0 && args.get(0).isJsonObject()
                        ? Store.snakeKeys(args.get(0)).getAsJsonObject() : new JsonObject();
                String conversationId = Store.str(argument, "conversation_id");
                JsonObject conversation = conversationId == null ? null : server.store.findBy("conversations",
                        c -> conversationId.equals(Store.str(c, "conversation_id")));
                if (conversation == null || !Store.ints(conversation.get("_members")).contains(connection.accountId)) {
                    throw HttpError.bad("ERROR_CONVERSATION_ID_IS_INCORRECT");
                }
                if (IS_TYPING.equalsIgnoreCase(method)) {
                    JsonObject typing = new JsonObject();
                    typing.add("conversation_id", conversation.get("conversation_id"));
                    typing.addProperty("user_id", connection.accountId);
                    for (int member : Store.ints(conversation.get("_members"))) {
                        if (member != connection.accountId) {
                            send(member, IS_TYPING, Store.out(typing));
                        }
                    }
                } else if (SEEN.equalsIgnoreCase(method)) {
                    ChatRoutes.seen(server, conversation, connection.accountId, Store.num(argument, "message_id", 0));
                } else if (ADD_MESSAGE.equalsIgnoreCase(method)) {
                    result.add("R", ChatRoutes.post(server, conversation, connection.accountId, Store.str(argument, "body"),
                            Store.arr(argument, "attachments"), argument.get("location"), Store.str(argument, "random_id")));
                } else {
                    throw HttpError.bad("ERROR_METHOD_IS_NOT_ALLOWED");
                }
            }
        } catch (HttpError e) {
            result.addProperty("E", e.getMessage());
        }
        return result;
    }

    // ---- webSockets ----

    /**
     * Takes a WebSocket upgrade of connect or reconnect (handed over by Front): the handshake of
     * RFC 6455, then hub messages as text frames, keep-alives as "{}", client calls read from
     * the client's (masked) frames.
     */
    void webSocket(java.net.Socket socket, String target, Map<String, String> headers) throws IOException {
        OutputStream out = socket.getOutputStream();
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> query = Call.parseUrlEncoded(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null);
        Connection connection = query.get("connectionToken") == null ? null : connections.get(query.get("connectionToken"));
        JsonObject account = query.get("bearer_token") == null ? null : server.accounts.accountForToken(query.get("bearer_token"));
        String key = headers.get("sec-websocket-key");
        boolean reconnect = path.endsWith("/reconnect");
        if (!(path.endsWith("signalr/connect") || reconnect) || connection == null || connection.closed || key == null
                || account == null || account.get("id").getAsInt() != connection.accountId) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            socket.close();
            return;
        }
        String accept;
        try {
            accept = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        connection.detachedSince = 0;
        connection.attached = true;
        connection.queue.removeIf(m -> m == DETACHED);
        Thread reader = new Thread(() -> readFrames(socket, connection), "stub-server-hub-socket");
        reader.setDaemon(true);
        reader.start();
        try {
            if (!reconnect) {
                frameOut(out, 1, StubServer.GSON.toJson(frame(connection, List.of(), true)).getBytes(StandardCharsets.UTF_8));
            }
            while (!connection.closed) {
                JsonObject next = connection.queue.poll(KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
                if (next == DETACHED) {
                    break;
                }
                if (next == CLOSE || connection.closed) {
                    frameOut(out, 8, new byte[]{0x03, (byte) 0xE8}); // close, 1000 normal
                    break;
                }
                if (next == null) {
                    frameOut(out, 1, "{}".getBytes(StandardCharsets.UTF_8));
                    continue;
                }
                List<JsonObject> batch = new ArrayList<>();
                batch.add(next);
                connection.queue.drainTo(batch);
                boolean closing = batch.removeIf(m -> m == CLOSE);
                boolean detached = batch.removeIf(m -> m == DETACHED);
                if (!batch.isEmpty()) {
                    frameOut(out, 1, StubServer.GSON.toJson(frame(connection, batch, false)).getBytes(StandardCharsets.UTF_8));
                }
                if (closing) {
                    close(connection);
                    frameOut(out, 8, new byte[]{0x03, (byte) 0xE8});
                    break;
                }
                if (detached) {
                    break;
                }
            }
        } catch (IOException | InterruptedException e) {
            // the socket went away: the connection waits for a reconnect
            if (!connection.closed && connection.detachedSince == 0) {
                connection.detachedSince = System.currentTimeMillis();
            }
        } finally {
            connection.attached = false;
            socket.close();
        }
    }

    /** Writes one unmasked frame (server to client); writes of the two threads never interleave. */
    private static void frameOut(OutputStream out, int opcode, byte[] payload) throws IOException {
        synchronized (out) {
            out.write(0x80 | opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >>> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    out.write((int) (((long) payload.length >>> shift) & 0xff));
                }
            }
            out.write(payload);
            out.flush();
        }
    }

    private void readFrames(java.net.Socket socket, Connection connection) {
        try {
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            java.io.ByteArrayOutputStream message = new java.io.ByteArrayOutputStream();
            while (!connection.closed) {
                int first = in.readUnsignedByte();
                int second = in.readUnsignedByte();
                int opcode = first & 0x0f;
                long length = second & 0x7f;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 8) {
                    close(connection); // the client closed: this connection is over
                    return;
                } else if (opcode == 9) {
                    frameOut(out, 10, payload);
                } else if (opcode == 1 || opcode == 0 || opcode == 2) {
                    message.write(payload);
                    if ((first & 0x80) != 0) {
                        String data = message.toString(StandardCharsets.UTF_8);
                        message.reset();
                        frameOut(out, 1, StubServer.GSON.toJson(invoke(connection, data)).getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // the socket ended without a close frame: keep the connection for a reconnect
        }
        if (!connection.closed) {
            connection.detachedSince = System.currentTimeMillis();
            connection.queue.add(DETACHED);
        }
    }
}
