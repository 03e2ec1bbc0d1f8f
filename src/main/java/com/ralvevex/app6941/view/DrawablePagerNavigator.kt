/*
 * Holds the item count, the current item and the drag fraction towards the next item; every setter
 * and pager callback clamps them and then calls syncUi. syncUi recomputes the thumb drawable's
 * bounds from that state and the view's width, then invalidates so onDraw paints the track and the
 * thumb. Because the bounds depend on the width, onSizeChanged recomputes them; until the view has
 * a width the thumb has empty bounds.
 */
package com.ralvevex.app6941.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

/**
 * Navigator of a MagicIndicator drawn as a scroll bar: a thin track across the whole width and
 * the given drawable as the thumb, one item-count-th of the width wide, sitting over the current
 * item and following the drag between items.
 */
@SuppressLint("ViewConstructor")
class DrawablePagerNavigator(context: Context, private val thumbDrawable: Drawable) : View(context), IPagerNavigator {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DEFAULT_TRACK_COLOR }
    /**
     * One dp in pixels, e.g. 3 px at density 3; onMeasure also uses it as the minimum content
     * height.
     */
    private val trackHeight = TRACK_HEIGHT_DP * resources.displayMetrics.density

    private var itemsCount = 0
    private var position = 0
    /**
     * Fraction from 0 to 1 of the way from position to position + 1 while dragging.
     */
    private var positionOffset = 0f

    fun setItemsCount(itemsCount: Int) {
        this.itemsCount = Math.max(itemsCount, 0)
        // Keeps the position in the new range, e.g. position 4 becomes 2 when the count drops to
        // 3.
        position = position.coerceIn(0, Math.max(this.itemsCount - 1, 0))
        syncUi()
    }

    fun setPosition(position: Int) {
        this.position = position.coerceIn(0, Math.max(itemsCount - 1, 0))
        // A settled item has no drag left.
        positionOffset = 0f
        syncUi()
    }

    fun setTrackColor(color: Int) {
        trackPaint.color = color
        invalidate()
    }

    /**
     * Puts the thumb where the current position says, e.g. once the view has its size.
     */
    fun syncUi() {
        updateThumbBounds()
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (itemsCount == 0) {
            // Needed because coerceIn(0, -1) below would throw for an empty pager.
            return
        }
        this.position = position.coerceIn(0, itemsCount - 1)
        // The offset moves the thumb towards the next item; there is none after the last one.
        this.positionOffset = if (this.position < itemsCount - 1) positionOffset.coerceIn(0f, 1f) else 0f
        syncUi()
    }

    override fun onPageSelected(position: Int) = setPosition(position)

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onAttachToMagicIndicator() = syncUi()

    override fun onDetachFromMagicIndicator() {}

    override fun notifyDataSetChanged() = syncUi()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bounds computed before layout were empty, so they are redone with the real width.
        updateThumbBounds()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // intrinsicHeight is -1 for a drawable without one, so the track height then sets the
        // height.
        val wantedHeight = Math.max(thumbDrawable.intrinsicHeight, trackHeight.toInt()) + paddingTop + paddingBottom
        setMeasuredDimension(View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                View.resolveSize(wantedHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (itemsCount == 0) {
            return
        }
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        canvas.drawRect(paddingLeft.toFloat(), centerY - trackHeight / 2,
                (width - paddingRight).toFloat(), centerY + trackHeight / 2, trackPaint)
        thumbDrawable.draw(canvas)
    }

    private fun updateThumbBounds() {
        val contentWidth = width - paddingLeft - paddingRight
        if (itemsCount == 0 || contentWidth <= 0) {
            thumbDrawable.setBounds(0, 0, 0, 0)
            return
        }
        // E.g. content width 300 and 3 items give a 100 px thumb; position 1 with offset 0.5 puts
        // its left edge 150 px in and its right edge at 250.
        val thumbWidth = contentWidth.toFloat() / itemsCount
        val left = paddingLeft + (position + positionOffset) * thumbWidth
        val thumbHeight = if (thumbDrawable.intrinsicHeight > 0) thumbDrawable.intrinsicHeight
                          else height - paddingTop - paddingBottom
        val top = paddingTop + (height - paddingTop - paddingBottom - thumbHeight) / 2
        thumbDrawable.setBounds(left.toInt(), top, (left + thumbWidth).toInt(), top + thumbHeight)
    }

    companion object {
        private const val TRACK_HEIGHT_DP = 1f
        private val DEFAULT_TRACK_COLOR = Color.parseColor("#DDDDDD")
    }
}
