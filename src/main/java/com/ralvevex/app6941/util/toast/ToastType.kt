/*
 * Selects the Toasty style that showToast uses for a message.
 */
package com.ralvevex.app6941.util.toast

enum class ToastType {
    SIMPLE,
    ERROR,
    SUCCESS,
    INFO
}
