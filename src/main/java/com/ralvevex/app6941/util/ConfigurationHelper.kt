/*
 * Runs performerTrue only when checkedValue is true; otherwise does nothing.
 */
package com.ralvevex.app6941.util

fun checkConfiguration(checkedValue: Boolean, performerTrue: () -> Unit) {
    if (checkedValue) {
        performerTrue()
    }
}
