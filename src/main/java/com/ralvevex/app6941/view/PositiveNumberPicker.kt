package com.ralvevex.app6941.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showToast

/**
 * Counter with minus and plus buttons that keeps a number from 0 up to an optional maximum. Each
 * button press changes it by one and reports the difference (+1 or -1) to the change listener;
 * a press past the maximum changes nothing and shows the overflow message, a press at 0 changes
 * nothing. setCounter sets the number without reporting it.
 */
class PositiveNumberPicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val minusButton: TextView
    private val plusButton: TextView
    private val counterView: TextView

    /**
     * The number shown, never below 0.
     */
    val counter: Int
        get() = count

    private var count = 0

    /**
     * No limit while null.
     */
    private var maxNumber: Int? = null
    private var overflowMessage: String? = null
    private var onCounterChange: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.view_positive_number_picker, this)
        minusButton = findViewById(R.id.decrement_button)
        plusButton = findViewById(R.id.increment_button)
        counterView = findViewById(R.id.counter_text)
        minusButton.setOnClickListener { changeBy(DECREMENT) }
        plusButton.setOnClickListener { changeBy(INCREMENT) }
        syncUi()
    }

    /**
     * Sets the number shown (negatives become 0) without calling the change listener.
     */
    fun setCounter(counter: Int) {
        count = Math.max(0, counter)
        syncUi()
    }

    fun setMaxNumber(maxNumber: Int) {
        this.maxNumber = Math.max(0, maxNumber)
        syncUi()
    }

    fun setOverflowMessage(message: String?) {
        overflowMessage = message
    }

    /**
     * The listener gets the difference of each button press: +1 or -1.
     */
    fun setOnCounterChange(onCounterChange: (Int) -> Unit) {
        this.onCounterChange = onCounterChange
    }

    private fun changeBy(difference: Int) {
        val newValue = counter + difference
        if (newValue < 0) {
            return
        }
        val max = maxNumber
        if (max != null && newValue > max) {
            overflowMessage?.let { showToast(context, it, ToastType.INFO) }
            return
        }
        count = newValue
        syncUi()
        onCounterChange?.invoke(difference)
    }

    private fun syncUi() {
        counterView.text = counter.toString()
        minusButton.isEnabled = counter > 0
        minusButton.alpha = if (counter > 0) ENABLED_ALPHA else DISABLED_ALPHA
        val max = maxNumber
        val canIncrement = max == null || counter < max
        plusButton.alpha = if (canIncrement) ENABLED_ALPHA else DISABLED_ALPHA
    }

    companion object {
        private const val INCREMENT = 1
        private const val DECREMENT = -1
        private const val ENABLED_ALPHA = 1f
        private const val DISABLED_ALPHA = 0.4f
    }
}
