// Replacement of the app's server, for the tests and the start command (stubs/server): an answer that
// is not plain JSON (bytes, a page, a redirect).
package com.ralvevex.app6941.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {

    final int status;
    final String contentType;
    final byte[] bytes;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    static Reply empty() {
        return new Reply(200, "application/json; charset=utf-8", new byte[0]);
    }

    static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply redirect(String location) {
        String html = "<html><body><a href=\"" + location.replace("\"", "&quot;") + "\">continue</a></body></html>";
        Reply reply = new Reply(302, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        reply.headers.put("Location", location);
        return reply;
    }
}
