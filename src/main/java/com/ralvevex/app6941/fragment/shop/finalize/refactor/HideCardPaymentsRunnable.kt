/*
 * Hides the given view when run, through the setVisible extension with false.
 */
package com.ralvevex.app6941.fragment.shop.finalize.refactor

import android.view.View
import com.ralvevex.app6941.util.extension.android.setVisible

internal class HideCardPaymentsRunnable(private val view: View) : Runnable {
    override fun run() {
        view.setVisible(false)
    }
}
