/*
 * Applies a brand colour to buttons: circular progress buttons get indeterminate mode and the
 * colour as filled style, plain buttons get their background drawable tinted through
 * colorizeDrawable.
 */
package com.ralvevex.app6941.util

import android.widget.Button
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    progressButtons.forEach {
        it.indeterminateProgressMode = true
        it.filledStyle = brandColor
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    buttons.forEach {
        colorizeDrawable(it.background, brandColor)
    }
}
