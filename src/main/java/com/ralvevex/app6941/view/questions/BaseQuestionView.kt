package com.ralvevex.app6941.view.questions

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app6941.R

/**
 * One question of the feedback dialog: its text on top and, below it, the way to answer that the
 * subclass lays out. getAnswer gives what the user answered, or null while nothing is answered.
 * Each subclass layout has a TextView with the id question_text.
 */
abstract class BaseQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val questionView: TextView

    init {
        orientation = VERTICAL
        View.inflate(context, getLayoutId(), this)
        questionView = findViewById(R.id.question_text)
    }

    /**
     * Called from the constructor, so it may not use the subclass's fields.
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    fun setQuestion(question: String?) {
        questionView.text = question
    }

    abstract fun getAnswer(): String?
}
