/*
 * Builds a framed card with a title header and a content area: it inflates its layout, takes the
 * header text from XML attributes, and sends children declared in XML into the content card.
 * setGradient can replace the root background with a diagonal brand gradient at any time.
 */
package com.ralvevex.app6941.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient
import com.ralvevex.app6941.model.settings.brandgradient.colors

class SubstanceGradientFrame @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.frame_substance_gradient, this)
        attrs?.let {
            // Reads styleable index 1 as the title and index 0 as the subtitle, and only runs when
            // the view is built from XML.
            context.theme.obtainStyledAttributes(attrs, R.styleable.SubstanceGradientFrame, 0, 0).run {
                val title = getString(1)
                val subTitle = getString(0)
                setTitle(title, subTitle)
            }
        }
    }

    fun setTitle(titleText: String, subTitleText: String?) {
        findViewById<TextView>(R.id.title).text = titleText
        // A null or empty subtitle hides its TextView rather than showing a blank line.
        if (subTitleText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.subTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.subTitle).text = subTitleText
        }
    }

    // Once the layout is inflated, children go into the content card instead of the frame itself
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // While init inflates the layout, the card is not attached yet, so the lookup returns null
        // and the layout itself is added to the frame.
        val contentContainer = findViewById<CardView?>(R.id.contentContainer)
        contentContainer?.addView(child, index, params) ?: super.addView(child, index, params)
    }

    fun setGradient(gradient: BrandGradient) {
        val rootContainer = findViewById<LinearLayout>(R.id.root)
        // Colors run from top-left to bottom-right in the order that colors() returns them.
        val backgroundColor = GradientDrawable(GradientDrawable.Orientation.TL_BR, gradient.colors())
        rootContainer.background = backgroundColor
    }

}
