/*
 * Draws a white shape that runs from the view's left edge to a curved right edge, with the curve
 * set by offset and bendDirection. Setting offset triggers a redraw. onDraw passes offset through
 * cutoffFunction to get a bend factor, so the edge stays fully curved until offset reaches the
 * threshold and is straight at offset 1.
 */
package com.ralvevex.app6941.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class WaveBackgroundView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {
    /**
     * Every assignment invalidates the view, so an animator can drive the shape just by setting
     * this.
     */
    var offset = 0f
        set(value) {
            field = value
            invalidate()
        }
    var bendDirection = BendDirection.RIGHT

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            .apply {
                style = Paint.Style.FILL
                color = Color.WHITE
            }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        val bendFactor = 1 - cutoffFunction(offset)
        val bendCoefficients = if(bendDirection == BendDirection.RIGHT)
            RIGHT_BENT_COEFFICIENTS
        else LEFT_BENT_COEFFICIENTS
        path.reset()
        path.moveTo(0f, 0f)
        // Example: width 1000, bendFactor 1 and RIGHT coefficients give x = 1000 at the top and at
        // the first control point, 810 at the second control point and 670 at the bottom.
        path.lineTo(width - bendCoefficients[0] * width * bendFactor, 0f)
        path.cubicTo(
                width - bendCoefficients[1] * width * bendFactor, height / 3,
                width - bendCoefficients[2] * width * bendFactor, height / 3 * 2,
                width - bendCoefficients[3] * width * bendFactor, height
        )
        path.lineTo(0f, height)
        canvas.drawPath(path, paint)
    }
}
