/*
 * A menu row that inflates an icon and a label and has a setter for each; the label accepts either
 * a string or a string resource.
 */
package com.ralvevex.app6941.view.substance

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R

class SubstanceMenuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val textView: TextView

    init {
        View.inflate(context, R.layout.substance_menu_view, this)

        // Both views are looked up once after inflation and kept for the setters.
        iconView = findViewById(R.id.icon)
        textView = findViewById(R.id.text)
    }

    /**
     * A null string leaves the current label in place rather than clearing it.
     */
    fun setText(text: String?) {
        text?.let { textView.text = it }
    }

    fun setText(@StringRes text: Int) {
        textView.setText(text)
    }

    fun setIcon(@DrawableRes drawableRes: Int) {
        iconView.setImageResource(drawableRes)
    }
}
