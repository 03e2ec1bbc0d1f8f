/*
 * Builds a row of equally wide emoji pictures from a list of names, loads each through the given
 * ImageDownloader and keeps one picked name as the answer. setAnswers rebuilds the row and clears
 * the pick; a tap calls select, which stores the name and sets each picture's alpha by comparing
 * its tag with it.
 */
package com.ralvevex.app6941.view.questions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app6941.R
import com.ralvevex.app6941.component.network.ImageDownloader

/**
 * Question answered by tapping one of a row of emoji pictures. The picked one is shown at full
 * strength and the others faded; the answer is the picked picture's name.
 */
class EmojiQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    /**
     * The base constructor has already inflated the layout when this runs, so the id is found.
     */
    private val emojiContainer: LinearLayout = findViewById(R.id.question_emoji_container)
    private var selectedVariant: String? = null

    /**
     * Called from the base constructor, before this class's fields are set, so it only returns a
     * constant.
     */
    override fun getLayoutId(): Int = R.layout.question_emoji_view

    /**
     * Replaces the pictures; none is picked afterwards.
     */
    fun setAnswers(variants: List<String>, imageDownloader: ImageDownloader) {
        selectedVariant = null
        emojiContainer.removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.question_emoji_size)
        variants.forEach { variant ->
            val emojiView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                alpha = UNSELECTED_ALPHA
                tag = variant
                setOnClickListener { select(variant) }
            }
            // Width 0 with weight 1 shares the row evenly; three variants each get a third.
            val params = LinearLayout.LayoutParams(0, size, 1f).apply { gravity = Gravity.CENTER }
            emojiContainer.addView(emojiView, params)
            imageDownloader.downloadArtyGeekImage(variant, emojiView)
        }
    }

    override fun getAnswer(): String? = selectedVariant

    private fun select(variant: String) {
        selectedVariant = variant
        for (i in 0 until emojiContainer.childCount) {
            val child = emojiContainer.getChildAt(i)
            // Matching is by tag, so duplicate names light up together.
            child.alpha = if (child.tag == variant) SELECTED_ALPHA else UNSELECTED_ALPHA
        }
    }

    companion object {
        private const val SELECTED_ALPHA = 1f
        private const val UNSELECTED_ALPHA = 0.4f
    }
}
