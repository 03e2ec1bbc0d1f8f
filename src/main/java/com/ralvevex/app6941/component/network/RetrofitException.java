package com.ralvevex.app6941.component.network;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Wraps every call failure in one unchecked type. kind tells which of the other fields are set.
 */
public class RetrofitException extends RuntimeException {

    /**
     * Only HTTP errors carry url, response and retrofit. The message is the code plus the reason
     * phrase, for example "404 Not Found".
     */
    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    /**
     * The IOException becomes the cause. url, response and retrofit stay null.
     */
    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }

    /**
     * Identifies the event kind which triggered a {@link RetrofitException}.
     */
    public enum Kind {
        /**
         * An {@link IOException} occurred while communicating to the server.
         */
        NETWORK,
        /**
         * An HTTP error response was received from the server.
         */
        HTTP,
        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED
    }

    private final String url;

    private final Response response;

    private final Kind kind;

    private final Retrofit retrofit;

    private final Gson gson;

    RetrofitException(String message, String url, Response response, Kind kind, Throwable exception,
                      Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
        // Each instance has its own Gson, used only by getErrorBody.
        gson = new Gson();
    }

    /**
     * The request URL which produced the error.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Response object containing status code, headers, body, etc.
     */
    public Response getResponse() {
        return response;
    }

    /**
     * The event kind which triggered this error.
     */
    public Kind getKind() {
        return kind;
    }

    /**
     * The Retrofit this request was built with.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Valid only for HTTP kind, because other kinds have no response. The body can be read only
     * once, so call this once. An empty body yields null.
     */
    public ServerErrorModel getErrorBody() throws IOException {
        return gson.fromJson(response.errorBody().string(), ServerErrorModel.class);
    }
}
