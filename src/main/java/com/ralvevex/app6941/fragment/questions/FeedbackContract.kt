/*
 * Pairs a view that gets a send-feedback success or an error (string resource id or message, both
 * nullable) with a presenter that sends an AnswerModel.
 */
package com.ralvevex.app6941.fragment.questions

import android.support.annotation.StringRes
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.feedback.AnswerModel

interface FeedbackContract {
    interface View {
        fun onSendFeedbackSuccess()
        fun showErrorMessage(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun sendFeedback(answerModel: AnswerModel)
    }
}
