/*
 * Reads the "message" field from an HTTP error body parsed as JSON, and returns null on any
 * failure.
 */
package com.ralvevex.app6941.util.extension

import org.json.JSONObject
import retrofit2.HttpException

const val KEY_ERROR = "message"

fun Throwable.tryParseHttpError(): String? =
    try {
        JSONObject((this as? HttpException)?.response()?.errorBody()?.string()).getString(KEY_ERROR)
    } catch (exception: Exception) { null }
