package com.ralvevex.app6941.view.questions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app6941.R

/**
 * One step of the feedback dialog's progress row: a numbered circle and, except after the last
 * step, a line to the next one. A step is outlined in the brand colour until setStepSelected
 * fills it (the question is done).
 */
@SuppressLint("ViewConstructor")
class StepView(context: Context, @ColorInt private val brandColor: Int) : LinearLayout(context) {

    private val numberView: TextView
    private val dividerView: View
    private val circle = GradientDrawable()
    private val strokeWidth = resources.getDimensionPixelSize(R.dimen.question_step_stroke)

    var isStepDone = false
        private set

    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.question_step_view, this)
        numberView = findViewById(R.id.step_number)
        dividerView = findViewById(R.id.step_divider)
        circle.shape = GradientDrawable.OVAL
        numberView.background = circle
        dividerView.setBackgroundColor(brandColor)
        showSelection()
    }

    fun setStepNumber(number: Int) {
        numberView.text = number.toString()
    }

    fun setDividerVisibility(isVisible: Boolean) {
        dividerView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setStepSelected() {
        isStepDone = true
        showSelection()
    }

    private fun showSelection() {
        if (isStepDone) {
            circle.setColor(brandColor)
            circle.setStroke(strokeWidth, brandColor)
            numberView.setTextColor(Color.WHITE)
        } else {
            circle.setColor(Color.TRANSPARENT)
            circle.setStroke(strokeWidth, brandColor)
            numberView.setTextColor(brandColor)
        }
    }
}
