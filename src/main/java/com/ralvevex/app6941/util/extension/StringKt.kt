/*
 * Null-safe string helpers that run a block or return the text only when it is non-empty (or names
 * an existing file), plus a conversion of a file path to a file Uri.
 */
package com.ralvevex.app6941.util.extension

import android.net.Uri
import java.io.File

/**
 * The empty check comes first, so File is never built from null or "".
 */
inline fun <R> String?.withPathNameFileExist(block: (path: String) -> R): R? =
        if (!this.isNullOrEmpty() && File(this).exists()) block(this!!) else null

inline fun <R> String?.withNotNullNorEmpty(block: (text: String) -> R): R? =
        if (this.isNullOrEmpty()) null else block(this!!)

fun String?.takeIfNotNullNorEmpty(): String? = if (this.isNullOrEmpty()) null else this

fun String.toUri(): Uri = Uri.fromFile(File(this))
