// Replacement of the app's server, for the tests and the start command (stubs/server): one request
// as the handlers see it (path values, query, form, JSON body, multipart parts, the signed-in account).
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Call {

    /** One part of a multipart body. */
    record Part(String name, String fileName, String contentType, byte[] bytes) { }

    final HttpExchange exchange;
    final String method;
    final String path;
    final Map<String, String> pathValues;
    final Map<String, String> query;
    final byte[] body;
    final JsonObject account;
    final String accessToken;

    Call(HttpExchange exchange, String path, Map<String, String> pathValues, byte[] body,
         JsonObject account, String accessToken) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = path;
        this.pathValues = pathValues;
        this.query = parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        this.body = body;
        this.account = account;
        this.accessToken = accessToken;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String path(String name) {
        return pathValues.get(name);
    }

    int pathInt(String name) {
        try {
            return Integer.parseInt(pathValues.get(name));
        } catch (NumberFormatException e) {
            throw HttpError.bad("ERROR_ID_IS_INCORRECT");
        }
    }

    String query(String name) {
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** A query number, or null when the query leaves it out (Retrofit drops null values). */
    Long queryLong(String name) {
        String value = query(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw HttpError.bad("ERROR_ID_IS_INCORRECT");
        }
    }

    Integer queryInt(String name) {
        Long value = queryLong(name);
        return value == null ? null : value.intValue();
    }

    Map<String, String> form() {
        return parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
    }

    String formValue(String name) {
        for (Map.Entry<String, String> e : form().entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    JsonElement json() {
        if (body.length == 0) {
            return JsonNull.INSTANCE;
        }
        try {
            return Store.snakeKeys(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            throw HttpError.bad("ERROR_REQUEST_BODY_IS_INVALID");
        }
    }

    JsonObject jsonObject() {
        JsonElement element = json();
        if (!element.isJsonObject()) {
            throw HttpError.bad("ERROR_REQUEST_BODY_IS_INVALID");
        }
        return element.getAsJsonObject();
    }

    JsonObject requireAccount() {
        if (account == null) {
            throw HttpError.unauthorized();
        }
        return account;
    }

    int accountId() {
        return requireAccount().get("id").getAsInt();
    }

    Integer accountIdOrNull() {
        return account == null ? null : account.get("id").getAsInt();
    }

    List<Part> parts() {
        String type = header("Content-Type");
        List<Part> parts = new ArrayList<>();
        if (type == null || !type.toLowerCase().startsWith("multipart/")) {
            return parts;
        }
        String boundary = null;
        for (String piece : type.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = null;
            String fileName = null;
            String contentType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring("content-type:".length()).trim();
                }
            }
            parts.add(new Part(name, fileName, contentType, content));
            position = next;
        }
        return parts;
    }

    private static String headerParam(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(key)) {
                return piece.substring(eq + 1).trim().replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> parseUrlEncoded(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
