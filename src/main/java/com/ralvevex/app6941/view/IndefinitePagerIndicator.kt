package com.ralvevex.app6941.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

/**
 * Dot indicator for a horizontal list with any number of items: at most MAX_VISIBLE_DOTS dots are
 * drawn, the selected one highlighted. When there are more items than dots the row of dots slides
 * with the selection, and the dots at an edge beyond which more items lie are drawn smaller.
 * The list reports its settled position through onScrolledRecyclerStateChanged.
 */
class IndefinitePagerIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val dotRadius = DOT_RADIUS_DP * density
    private val smallDotRadius = SMALL_DOT_RADIUS_DP * density
    private val dotSpacing = DOT_SPACING_DP * density

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DEFAULT_SELECTED_COLOR }
    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DEFAULT_UNSELECTED_COLOR }

    private var recyclerView: RecyclerView? = null
    private var observedAdapter: RecyclerView.Adapter<*>? = null
    private var selectedPosition = 0
    /**
     * Item position of the first dot drawn.
     */
    private var firstVisiblePosition = 0

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = onItemCountChanged()

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onItemCountChanged()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onItemCountChanged()
    }

    /**
     * Follows the list's adapter for the number of dots. The adapter must be set before this.
     */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        this.recyclerView = recyclerView
        observedAdapter = recyclerView.adapter
        observedAdapter?.registerAdapterDataObserver(dataObserver)
        onItemCountChanged()
    }

    /**
     * The list settled on the given position; RecyclerView.NO_POSITION changes nothing.
     */
    fun onScrolledRecyclerStateChanged(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        select(position)
    }

    /**
     * Back to the first item, e.g. before the list gets new items.
     */
    fun resetState() {
        selectedPosition = 0
        firstVisiblePosition = 0
        requestLayout()
        invalidate()
    }

    fun setDotColors(selectedColor: Int, unselectedColor: Int) {
        selectedPaint.color = selectedColor
        unselectedPaint.color = unselectedColor
        invalidate()
    }

    private val itemCount: Int
        get() = observedAdapter?.itemCount ?: 0

    private val visibleDotCount: Int
        get() = Math.min(itemCount, MAX_VISIBLE_DOTS)

    private fun onItemCountChanged() {
        select(Math.min(selectedPosition, Math.max(itemCount - 1, 0)))
        requestLayout()
    }

    private fun select(position: Int) {
        val count = itemCount
        selectedPosition = if (count == 0) 0 else position.coerceIn(0, count - 1)
        // The row slides only as far as needed to keep the selected dot inside it.
        if (selectedPosition < firstVisiblePosition) {
            firstVisiblePosition = selectedPosition
        } else if (selectedPosition >= firstVisiblePosition + MAX_VISIBLE_DOTS) {
            firstVisiblePosition = selectedPosition - MAX_VISIBLE_DOTS + 1
        }
        firstVisiblePosition = firstVisiblePosition.coerceIn(0, Math.max(count - MAX_VISIBLE_DOTS, 0))
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dots = Math.max(visibleDotCount, 1)
        val wantedWidth = (dots * 2 * dotRadius + (dots - 1) * dotSpacing).toInt() + paddingLeft + paddingRight
        val wantedHeight = (2 * dotRadius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(View.resolveSize(wantedWidth, widthMeasureSpec),
                View.resolveSize(wantedHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val dots = visibleDotCount
        // A single item needs no indicator.
        if (dots <= 1) {
            return
        }
        val rowWidth = dots * 2 * dotRadius + (dots - 1) * dotSpacing
        val startX = paddingLeft + (width - paddingLeft - paddingRight - rowWidth) / 2f + dotRadius
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val hasMoreBefore = firstVisiblePosition > 0
        val hasMoreAfter = firstVisiblePosition + dots < itemCount
        for (i in 0 until dots) {
            val position = firstVisiblePosition + i
            val radius = when {
                i == 0 && hasMoreBefore && position != selectedPosition -> smallDotRadius
                i == dots - 1 && hasMoreAfter && position != selectedPosition -> smallDotRadius
                else -> dotRadius
            }
            val paint = if (position == selectedPosition) selectedPaint else unselectedPaint
            canvas.drawCircle(startX + i * (2 * dotRadius + dotSpacing), centerY, radius, paint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        observedAdapter = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        recyclerView?.let { list ->
            if (observedAdapter == null) {
                observedAdapter = list.adapter
                observedAdapter?.registerAdapterDataObserver(dataObserver)
            }
        }
    }

    companion object {
        private const val MAX_VISIBLE_DOTS = 5
        private const val DOT_RADIUS_DP = 4f
        private const val SMALL_DOT_RADIUS_DP = 2.5f
        private const val DOT_SPACING_DP = 6f
        private val DEFAULT_SELECTED_COLOR = Color.parseColor("#4A4A4A")
        private val DEFAULT_UNSELECTED_COLOR = Color.parseColor("#C8C8C8")
    }
}
