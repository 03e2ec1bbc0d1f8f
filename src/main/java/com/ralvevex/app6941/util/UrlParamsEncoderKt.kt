@file:JvmName("UrlParamsEncoderKt")

package com.ralvevex.app6941.util

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

private const val PARAMS_DELIMITER = "&"
private const val KEY_VALUE_DELIMITER = "="
private const val UTF_8 = "UTF-8"

/**
 * Reads one value from a "key=value&key2=value2" string (a URL query or fragment) and URL-decodes
 * it. Null when the string is null or has no such key; a key without "=" gives an empty value.
 */
fun findParameterByKey(params: String?, key: String): String? {
    if (params.isNullOrEmpty()) {
        return null
    }
    for (pair in params.split(PARAMS_DELIMITER)) {
        val delimiterIndex = pair.indexOf(KEY_VALUE_DELIMITER)
        val pairKey = if (delimiterIndex >= 0) pair.substring(0, delimiterIndex) else pair
        if (decode(pairKey) == key) {
            return if (delimiterIndex >= 0) decode(pair.substring(delimiterIndex + 1)) else ""
        }
    }
    return null
}

private fun decode(value: String): String = try {
    URLDecoder.decode(value, UTF_8)
} catch (e: UnsupportedEncodingException) {
    value
} catch (e: IllegalArgumentException) {
    value
}
