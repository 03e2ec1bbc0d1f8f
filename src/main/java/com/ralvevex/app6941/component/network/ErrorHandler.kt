package com.ralvevex.app6941.component.network

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app6941.util.Utils
import com.google.gson.JsonParseException

import java.io.IOException
import java.net.HttpURLConnection

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

import org.greenrobot.eventbus.EventBus

import retrofit2.HttpException

/**
 * A 401 response starts a token refresh and retries the deferred call through tokenErrorHandler,
 * and onFailed is called on that path only when the refresh or the retry fails. Every other error
 * is converted and reported once through onFailed.
 */
fun <T> tryHandleError(
    e: Throwable,
    job: Job,
    deferred: Deferred<T?>,
    onSuccess: (T?) -> Unit,
    onFailed: (errorId: Int?, errorMsg: String) -> Unit,
    tokenErrorHandler: TokenErrorHandler) {

    // Stays null for non-HTTP throwables and for an HttpException without a response, so those
    // always go to parseHttpError.
    var responseCode: Int? = null

    if (e is HttpException) {
        val error = e as HttpException
        if (error.response() != null) {
            responseCode = error.response()!!.code()
        }
    }

    // An unauthorized response means the access token has to be refreshed
    if (responseCode != null && responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
        tokenErrorHandler.updateToken(job, deferred, onSuccess, onFailed)
    } else {
        parseHttpError(asRetrofitException(e), onFailed)
    }
}

fun <T> tryHandleErrorWithoutResult(
    e: Throwable,
    job: Job,
    deferred: Deferred<T?>,
    onSuccess: () -> Unit,
    onFailed: (errorId: Int?, errorMsg: String) -> Unit,
    tokenErrorHandler: TokenErrorHandler) {

    var responseCode: Int? = null

    if (e is HttpException) {
        val error = e as HttpException
        if (error.response() != null) {
            responseCode = error.response()!!.code()
        }
    }

    // An unauthorized response means the access token has to be refreshed
    if (responseCode != null && responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
        tokenErrorHandler.updateTokenWithouResult(job, deferred, onSuccess, onFailed)
    } else {
        parseHttpError(asRetrofitException(e), onFailed)
    }
}

/**
 * ex must be a RetrofitException, or the cast throws. onFailed runs exactly once. errorId stays
 * null for kinds other than NETWORK and HTTP, and errorMessage stays empty unless the error body
 * carries a message.
 */
fun parseHttpError(ex: Exception,
                   onFailed: (errorId: Int?, errorMsg: String) -> Unit) {
    var errorId: Int? = null
    var errorMessage = ""

    when ((ex as RetrofitException).kind) {
        RetrofitException.Kind.NETWORK -> {
            errorId = R.string.ERROR_NO_NETWORK
        }

        RetrofitException.Kind.HTTP -> {
            val response = ex!!.response
            // A 401 reaching here is reported as unauthorized without reading the error body.
            if (response != null && response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                errorId = R.string.ERROR_USER_IS_UNAUTHORIZED
            } else {
                try {
                    val errorBody = ex.errorBody
                    if (errorBody != null && !Utils.isEmptyOrNullString(errorBody.message())) {
                        errorMessage = errorBody.message()
                        // The raw server message is still passed to onFailed alongside the
                        // resource id it maps to.
                        errorId = ServerErrorConverter.getResourceIdByErrorMessage(errorMessage)

                        // These errors mean the app is blocked, so the block screen is shown
                        if (errorMessage.equals("ERROR_TRIAL_PERIOD_IS_EXPIRED") ||
                                errorMessage.equals("ERROR_MONTHLY_FEE_IS_EXPIRED") ||
                                errorMessage.equals("ERROR_APPLICATION_IS_STOPPED")) {
                            EventBus.getDefault().post(ShowBlockScreenEvent())
                        }
                    }
                } catch(ioe: IOException) {
                    // Reading the error body failed, so any server message is lost and a generic
                    // internal error is reported.
                    errorId = R.string.ERROR_AN_INTERNAL_SERVER_ERROR
                } catch(jpe: JsonParseException) {
                    errorId = R.string.ERROR_AN_INTERNAL_SERVER_ERROR
                }
            }
        }

        RetrofitException.Kind.UNEXPECTED -> { }
    }

    onFailed(errorId, errorMessage)
}

/**
 * HTTP errors keep the request URL and response, IOExceptions count as network failures, and
 * anything else becomes an unexpected error.
 */
fun asRetrofitException(throwable: Throwable): RetrofitException {
    // HTTP error
    if (throwable is HttpException) {
        val response = throwable.response()
        return RetrofitException.httpError(response!!.raw().request().url().toString(), response, null)
    }
    // Network error
    if (throwable is IOException) {
        return RetrofitException.networkError(throwable)
    }
    // We don't know what happened. We need to simply convert to an unknown error
    return RetrofitException.unexpectedError(throwable)
}
