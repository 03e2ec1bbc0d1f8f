/*
 * Callback for a failed profile request, given a string resource id or a message.
 */
package com.ralvevex.app6941.fragment.profile

import android.support.annotation.StringRes

interface BaseProfileView {
    fun onProfileRequestError(@StringRes errorId: Int?, errorMsg: String?)
}
