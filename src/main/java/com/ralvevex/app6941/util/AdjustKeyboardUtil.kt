/*
 * Keeps a content view above the soft keyboard by padding its bottom with the height the keyboard
 * covers, measured on each global layout of the window. From KitKat on, the listener is registered
 * at construction and enable or disable adds or removes it later; a static helper hides the
 * keyboard.
 */
package com.ralvevex.app6941.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class AdjustKeyboardUtil(act: Activity, private val contentView: View) {

    private val decorView = act.window.decorView

    // Pads the content view by the height the soft keyboard covers.
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        // Screen height minus the visible frame's bottom: with 1920 pixels and the frame ending at
        // 1200, the padding becomes 720; 0 means no keyboard.
        val keypadHeight = decorView.context.resources.displayMetrics.heightPixels - rect.bottom
        if (keypadHeight != 0) {
            // Padding is set only when it differs, and left, top and right padding are reset to 0.
            if (contentView.paddingBottom != keypadHeight) contentView.setPadding(0, 0, 0, keypadHeight)
        } else if (contentView.paddingBottom != 0) contentView.setPadding(0, 0, 0, 0)
    }

    init {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    fun enable() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Removing first keeps a repeated enable from registering the listener twice.
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun disable() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    companion object {
        fun hideKeyboard(act: Activity?) {
            if (act == null || act.currentFocus == null) return
            val imm: InputMethodManager = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
        }
    }
}
