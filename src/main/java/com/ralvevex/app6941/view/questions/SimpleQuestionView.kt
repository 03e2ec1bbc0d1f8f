package com.ralvevex.app6941.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.ralvevex.app6941.R

/**
 * Question answered with free text. A new question clears the text field.
 */
class SimpleQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    val editText: EditText = findViewById(R.id.question_answer_edit)

    override fun getLayoutId(): Int = R.layout.question_simple_view

    /**
     * The trimmed text; blank text counts as no answer.
     */
    override fun getAnswer(): String? = editText.text.toString().trim().takeIf { it.isNotEmpty() }

    fun clearAnswer() {
        editText.setText("")
    }
}
