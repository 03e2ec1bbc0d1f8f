/*
 * Turns RxJava callbacks into two abstract hooks: each value passes straight to onSuccess, and a
 * failure is treated as a RetrofitException, classified by kind and reduced to an optional string
 * resource id plus the server's message before reaching the subclass's onError. An HTTP 401 maps
 * to the unauthorized resource. Other HTTP failures have their error body parsed and looked up
 * through ServerErrorConverter. Three account-state messages also post a ShowBlockScreenEvent on
 * the default EventBus.
 */
package com.ralvevex.app6941.component.network;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.model.eventbus.ShowBlockScreenEvent;
import com.ralvevex.app6941.util.Utils;

import java.io.IOException;

import com.google.gson.JsonParseException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Subscriber;

import timber.log.Timber;

public abstract class ResponseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable throwable) {
        Timber.d("onError, throwable " + throwable.toString());
        RetrofitException error = (RetrofitException) throwable;
        Timber.d("onError, " + error.getKind().toString());
        // These defaults reach the subclass unchanged for the UNEXPECTED kind, which no case
        // handles: an empty message and a null resource id.
        String errorMessage = "";
        Integer errorMessageId = null;
        switch (error.getKind()) {
            case HTTP:
                Response errorResponse = error.getResponse();
                if (errorResponse != null && errorResponse.code() == HttpCodes.UNAUTHORIZED) {
                    errorMessageId = R.string.ERROR_USER_IS_UNAUTHORIZED;
                } else {
                    try {
                        // Reads the error body through RetrofitException.getErrorBody; a read
                        // failure or malformed JSON lands in the catch below.
                        ServerErrorModel errorModel = error.getErrorBody();
                        if (errorModel != null && !Utils.isEmptyOrNullString(errorModel.message())) {
                            errorMessage = errorModel.message();
                            // Can be null for text the converter does not know, while errorMessage
                            // still carries the raw server text to the subclass.
                            errorMessageId = ServerErrorConverter.getResourceIdByErrorMessage(errorMessage);
                            if (errorMessage.equals(ServerErrorConverter.ERROR_TRIAL_PERIOD_IS_EXPIRED) || errorMessage.equals(ServerErrorConverter.ERROR_MONTHLY_FEE_IS_EXPIRED) || errorMessage.equals(ServerErrorConverter.ERROR_APPLICATION_IS_STOPPED)) {
                                EventBus.getDefault().post(new ShowBlockScreenEvent());
                            }
                        }
                    } catch (IOException | JsonParseException ex) {
                        errorMessageId = R.string.ERROR_AN_INTERNAL_SERVER_ERROR;
                    }
                }
                break;
            case NETWORK:
                errorMessageId = R.string.ERROR_NO_NETWORK;
                break;
        }
        onError(error, errorMessageId, errorMessage);
    }

    @Override
    public void onCompleted() { }

    abstract public void onSuccess(T response);

    abstract public void onError(RetrofitException e, @StringRes Integer errorMessageId, @Nullable String errorMessage);
}
