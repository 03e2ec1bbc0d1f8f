// Replacement of the app's server, for the tests and the start command (stubs/server): the port the
// app talks to. Each connection's first request is looked at: a WebSocket upgrade for the chat hub
// is taken by ChatHub (the signalr4j client tries webSockets first and gives up the whole
// connection if that fails); everything else is passed through, byte for byte, to the HTTP server
// behind it on another local port.
package com.ralvevex.app6941.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

final class Front {

    private static final int MAX_HEAD = 64 * 1024;

    private final ServerSocket socket;
    private final int backendPort;
    private final ChatHub hub;
    private final ExecutorService executor;
    private volatile boolean running = true;

    Front(int backendPort, ChatHub hub, ExecutorService executor) throws IOException {
        this.backendPort = backendPort;
        this.hub = hub;
        this.executor = executor;
        this.socket = new ServerSocket();
        this.socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread accept = new Thread(this::acceptLoop, "stub-server-front");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket client = socket.accept();
                executor.execute(() -> handle(client));
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            } catch (RuntimeException e) {
                // executor shut down while stopping
                return;
            }
        }
    }

    private void handle(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int matched = 0;
            while (matched < 4 && head.size() < MAX_HEAD) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.write(b);
                matched = (b == '\r' && (matched == 0 || matched == 2)) || (b == '\n' && (matched == 1 || matched == 3)) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            String[] lines = text.split("\r\n");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) {
                    headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
                }
            }
            String[] requestLine = lines.length > 0 ? lines[0].split(" ") : new String[0];
            if (requestLine.length >= 2 && "websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                hub.webSocket(client, requestLine[1], headers);
                return;
            }
            Socket backend = new Socket(InetAddress.getByName("127.0.0.1"), backendPort);
            backend.getOutputStream().write(head.toByteArray());
            backend.getOutputStream().flush();
            java.util.concurrent.atomic.AtomicInteger ended = new java.util.concurrent.atomic.AtomicInteger();
            executor.execute(() -> pump(backend, client, ended));
            pump(client, backend, ended);
        } catch (IOException | RuntimeException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Copies one direction until it ends; when both directions have ended the sockets are closed. */
    private static void pump(Socket from, Socket to, java.util.concurrent.atomic.AtomicInteger ended) {
        byte[] buffer = new byte[16 * 1024];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side went away
        } finally {
            try {
                to.shutdownOutput();
            } catch (IOException ignored) {
                // already closed
            }
            if (ended.incrementAndGet() == 2) {
                try {
                    from.close();
                } catch (IOException ignored) {
                    // already closed
                }
                try {
                    to.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }
}
