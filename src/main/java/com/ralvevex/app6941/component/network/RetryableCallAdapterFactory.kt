package com.ralvevex.app6941.component.network

import java.lang.reflect.Type
import java.util.Collections
import java.util.WeakHashMap

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * Wraps the coroutine call adapter so that a request whose Deferred failed with 401 can be sent
 * again: a Deferred is a one-shot answer, and TokenErrorHandler retries the original request after
 * the token refresh.
 */
class RetryableCallAdapterFactory(private val delegate: CallAdapter.Factory) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = delegate.get(returnType, annotations, retrofit) as CallAdapter<Any?, Any?>? ?: return null
        return object : CallAdapter<Any?, Any?> {
            override fun responseType(): Type = adapter.responseType()

            override fun adapt(call: Call<Any?>): Any? {
                val adapted = adapter.adapt(call)
                if (adapted is Deferred<*>) resends[adapted] = { adapter.adapt(call.clone()) as Deferred<*> }
                return adapted
            }
        }
    }

    companion object {
        private val resends: MutableMap<Deferred<*>, () -> Deferred<*>> = Collections.synchronizedMap(WeakHashMap())

        /** The same request sent anew when this Deferred has already failed with 401; else this Deferred. */
        @OptIn(ExperimentalCoroutinesApi::class)
        @Suppress("UNCHECKED_CAST")
        fun <T> resendIfUnauthorized(deferred: Deferred<T>): Deferred<T> {
            val failure = if (deferred.isCompleted) deferred.getCompletionExceptionOrNull() else null
            val resend = resends[deferred]
            return if (failure is HttpException && failure.code() == 401 && resend != null) resend() as Deferred<T> else deferred
        }
    }
}
