// Replacement of the app's server, for the tests and the start command (stubs/server): an error
// answer with a status and the body that the app's ServerErrorModel reads ({"message": "ERROR_..."}).
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonObject;

final class HttpError extends RuntimeException {

    final int status;
    final JsonObject body;

    HttpError(int status, String message) {
        super(message);
        this.status = status;
        this.body = new JsonObject();
        this.body.addProperty("message", message);
    }

    /** 400 with the server's error code, the way ServerErrorConverter reads it. */
    static HttpError bad(String code) {
        return new HttpError(400, code);
    }

    static HttpError unauthorized() {
        return new HttpError(401, "Authorization has been denied for this request.");
    }

    static HttpError notFound(String code) {
        return new HttpError(404, code);
    }
}
