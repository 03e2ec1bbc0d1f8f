package com.ralvevex.app6941.util.extension

import com.ralvevex.app6941.R
import com.ralvevex.app6941.component.network.RetryableCallAdapterFactory
import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.asRetrofitException
import com.ralvevex.app6941.component.network.parseHttpError
import com.ralvevex.app6941.component.network.tryHandleError
import com.ralvevex.app6941.component.network.tryHandleErrorWithoutResult

import java.io.Closeable

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

import timber.log.Timber

/*
 * Running the Deferred requests that the api interfaces return (retrofit2-kotlin-coroutines-adapter
 * starts the HTTP call as soon as the Deferred is created).
 *
 * Each helper launches one coroutine on the main thread as a child of the caller's job, so
 * cancelling that job (a presenter's onDestroy) stops the wait, cancels the request and drops the
 * callbacks. Both callbacks run on the main thread. A call that fails with 401 goes to the
 * TokenErrorHandler, which refreshes the token and retries; a failure of those, and every other
 * failure, reaches onFailed once, with a string resource id that says what went wrong and the
 * server's own error text ("" when it sent none).
 */

/**
 * String shown when the error has no resource of its own (an unexpected failure, or a server code
 * the app does not know): the same text the screens fall back to when they get no error at all.
 */
private val FALLBACK_ERROR_ID = R.string.ERROR_AN_INTERNAL_SERVER_ERROR

/**
 * True while the token refresh flow runs: the refresh request and the retried request are started
 * from inside it. A failure of those two is reported, never sent to another refresh, so an expired
 * refresh token or a call that keeps answering 401 cannot loop. Every callback runs on the main
 * thread; the ThreadLocal keeps other threads apart all the same.
 */
private val insideTokenRefresh = ThreadLocal<Boolean>()

private fun isInsideTokenRefresh(): Boolean = insideTokenRefresh.get() == true

private inline fun runInsideTokenRefresh(inside: Boolean, block: () -> Unit) {
    if (!inside) {
        block()
        return
    }
    val previous = insideTokenRefresh.get()
    insideTokenRefresh.set(true)
    try {
        block()
    } finally {
        insideTokenRefresh.set(previous)
    }
}

private fun reportFailure(e: Throwable, onFailed: (errorId: Int, errorMsg: String) -> Unit) {
    parseHttpError(asRetrofitException(e)) { errorId, errorMsg -> onFailed(errorId ?: FALLBACK_ERROR_ID, errorMsg) }
}

/**
 * Launches the wait for this Deferred in the caller's job on the main thread. When the job is
 * cancelled the request is cancelled too.
 */
private fun <T> Deferred<T>.launchIn(job: Job, onResult: (T) -> Unit, onError: (Throwable) -> Unit): Job {
    // The token refresh's retry hands back the Deferred that failed with 401: its request goes out again.
    val deferred = RetryableCallAdapterFactory.resendIfUnauthorized(this)
    val launched = GlobalScope.launch(Dispatchers.Main + job) {
        val result = try {
            deferred.await()
        } catch (e: CancellationException) {
            // The job (or the request itself) was cancelled: nobody waits for an answer any more.
            throw e
        } catch (e: Throwable) {
            Timber.d("request failed: $e")
            onError(e)
            return@launch
        }
        onResult(result)
    }
    launched.invokeOnCompletion { cause ->
        if (cause is CancellationException) {
            deferred.cancel()
        }
    }
    return launched
}

/**
 * Awaits the result and passes it to onSuccess. The returned Job is the launched coroutine (a
 * child of job).
 */
@JvmName("runDeferredAsync")
fun <T> Deferred<T>.runAsync(job: Job,
                             onSuccess: (T) -> Unit,
                             onFailed: (errorId: Int, errorMsg: String) -> Unit,
                             tokenErrorHandler: TokenErrorHandler): Job {
    val deferred = this
    val fromTokenRefresh = isInsideTokenRefresh()
    return launchIn(job, { result ->
        runInsideTokenRefresh(fromTokenRefresh) { onSuccess(result) }
    }, { e ->
        if (fromTokenRefresh) {
            reportFailure(e, onFailed)
        } else {
            runInsideTokenRefresh(true) {
                @Suppress("UNCHECKED_CAST")
                tryHandleError(e, job, deferred, { result -> onSuccess(result as T) },
                        { errorId, errorMsg -> onFailed(errorId ?: FALLBACK_ERROR_ID, errorMsg) },
                        tokenErrorHandler)
            }
        }
    })
}

fun <T> runAsync(deferred: Deferred<T>,
                 job: Job,
                 onSuccess: (T) -> Unit,
                 onFailed: (errorId: Int, errorMsg: String) -> Unit,
                 tokenErrorHandler: TokenErrorHandler): Job =
        deferred.runAsync(job, onSuccess, onFailed, tokenErrorHandler)

/**
 * For requests whose answer carries nothing the app needs: the body is dropped (and closed, so the
 * connection is released) and onSuccess gets no argument.
 */
@JvmName("runDeferredWithoutResultAsync")
fun <T> Deferred<T>.runWithoutResultAsync(job: Job,
                                          onSuccess: () -> Unit,
                                          onFailed: (errorId: Int, errorMsg: String) -> Unit,
                                          tokenErrorHandler: TokenErrorHandler): Job {
    val deferred = this
    val fromTokenRefresh = isInsideTokenRefresh()
    return launchIn(job, { result ->
        (result as? Closeable)?.close()
        runInsideTokenRefresh(fromTokenRefresh) { onSuccess() }
    }, { e ->
        if (fromTokenRefresh) {
            reportFailure(e, onFailed)
        } else {
            runInsideTokenRefresh(true) {
                tryHandleErrorWithoutResult(e, job, deferred, onSuccess,
                        { errorId, errorMsg -> onFailed(errorId ?: FALLBACK_ERROR_ID, errorMsg) },
                        tokenErrorHandler)
            }
        }
    })
}

fun <T> runWithoutResultAsync(deferred: Deferred<T>,
                              job: Job,
                              onSuccess: () -> Unit,
                              onFailed: (errorId: Int, errorMsg: String) -> Unit,
                              tokenErrorHandler: TokenErrorHandler): Job =
        deferred.runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)

/**
 * Waits for two requests that run at the same time and passes both results together, once both
 * have arrived. The first failure cancels the other request and reaches onFailed (errorId is null
 * when no string resource matches; errorMsg is the server's text, "" when it sent none). There is
 * no token refresh here.
 */
fun <A, B> zip(job: Job,
               first: Deferred<A>,
               second: Deferred<B>,
               onSuccess: (Pair<A, B>) -> Unit,
               onFailed: (errorId: Int?, errorMsg: String?) -> Unit): Job {
    val launched = GlobalScope.launch(Dispatchers.Main + job) {
        val result = try {
            // awaitAll fails as soon as either request fails, without waiting for the other one.
            awaitAll(first, second)
            Pair(first.await(), second.await())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.d("zipped request failed: $e")
            first.cancel()
            second.cancel()
            parseHttpError(asRetrofitException(e), onFailed)
            return@launch
        }
        onSuccess(result)
    }
    launched.invokeOnCompletion { cause ->
        if (cause is CancellationException) {
            first.cancel()
            second.cancel()
        }
    }
    return launched
}
