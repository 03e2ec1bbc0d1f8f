/*
 * Base for card-style profile tabs: it inflates a layout chosen by the subclass, binds the card,
 * title and counter views, and turns a press shorter than five seconds into a click. Subclasses
 * decide how the selected, default, icon and gradient looks are drawn.
 */
package com.ralvevex.app6941.view.profiletab

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    protected var root: CardView
    protected var titleView: TextView
    protected var counterView: TextView
    var brandColor: Int = 0

    /**
     * getLayoutId runs here, during base construction and before any subclass init block, so an
     * override must return a constant and the layout must hold views with ids tab, title and
     * count.
     */
    init {
        inflate(context, getLayoutId(), this)

        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    /**
     * Parses the shown text, so it throws NumberFormatException unless setCounter was given a
     * plain integer such as "12".
     */
    fun getCounter() = counterView.text.toString().toInt()

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    abstract fun setIcon(@DrawableRes iconId: Int)

    abstract fun setSelected()

    abstract fun setDefault()

    abstract fun setCardGradientBackground(brandGradient: BrandGradient)

    @LayoutRes
    abstract fun getLayoutId(): Int

    private var startClickTime: Long = 0

    /**
     * Example: a down at eventTime 1000 and an up at 3500 give 2500 ms, under the limit, so
     * handleClickEvent calls performClick.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> startClickTime = event.eventTime
            MotionEvent.ACTION_UP -> handleClickEvent(event.eventTime)
        }
        return super.onTouchEvent(event)
    }

    private fun handleClickEvent(endClickTime: Long) {
        if (endClickTime - startClickTime < MAX_CLICK_DURATION) performClick()
    }

    companion object {
        private const val MAX_CLICK_DURATION = 5000 // 5 seconds
    }
}
