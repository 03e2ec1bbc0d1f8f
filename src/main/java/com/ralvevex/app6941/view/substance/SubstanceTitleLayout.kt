package com.ralvevex.app6941.view.substance

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R

/**
 * Header of the Substance profile and about screens: a round picture, a title and a location line
 * with a pin. The caller loads the picture into imageView.
 */
class SubstanceTitleLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val imageView: ImageView
    private val titleView: TextView
    private val locationView: TextView

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.substance_title_layout, this)
        imageView = findViewById(R.id.substance_title_image)
        titleView = findViewById(R.id.substance_title_text)
        locationView = findViewById(R.id.substance_title_location)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    /**
     * A null or empty location hides the location line with its pin.
     */
    fun setLocation(location: String?) {
        locationView.text = location
        locationView.visibility = if (location.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Inside an app bar (directly or in a collapsing toolbar), lets the header scroll away with
     * the content; false keeps it in place.
     */
    fun setCollapsible(isCollapsible: Boolean) {
        when (val params = layoutParams) {
            is AppBarLayout.LayoutParams -> {
                params.scrollFlags = if (isCollapsible)
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                else 0
                layoutParams = params
            }
            is CollapsingToolbarLayout.LayoutParams -> {
                params.collapseMode = if (isCollapsible)
                    CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                else CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN
                layoutParams = params
            }
        }
    }
}
