package com.ralvevex.app6941.view.questions

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feedback.RadioButtonModel

/**
 * Question answered by picking one of its choices. The answer is the text of the picked choice.
 */
class RadioButtonsQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseQuestionView(context, attrs, defStyleAttr) {

    private val radioGroup: RadioGroup = findViewById(R.id.question_radio_group)
    private var answers: List<RadioButtonModel> = emptyList()

    override fun getLayoutId(): Int = R.layout.question_radio_view

    /**
     * Replaces the choices; none is picked afterwards.
     */
    fun setAnswers(answers: List<RadioButtonModel>) {
        this.answers = answers
        radioGroup.setOnCheckedChangeListener(null)
        radioGroup.clearCheck()
        radioGroup.removeAllViews()
        answers.forEachIndexed { index, answer ->
            val button = RadioButton(context).apply {
                id = BUTTON_ID_BASE + index
                text = answer.text
                tag = answer
            }
            radioGroup.addView(button, RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun getAnswer(): String? {
        val checkedId = radioGroup.checkedRadioButtonId
        if (checkedId == RadioGroup.NO_ID) {
            return null
        }
        val model = radioGroup.findViewById<RadioButton>(checkedId)?.tag as? RadioButtonModel
        return model?.text
    }

    companion object {
        /**
         * Ids of the generated buttons: any ids unique within the group do.
         */
        private const val BUTTON_ID_BASE = 0x1000
    }
}
