/*
 * Forwards an AnswerModel to the FeedbackRepository taken from the MenuController, along with the
 * inherited job and the view's success and error callbacks, so the repository's outcome goes
 * straight back to the view.
 */
package com.ralvevex.app6941.fragment.questions

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.FeedbackRepository
import com.ralvevex.app6941.model.feedback.AnswerModel

class FeedbackPresenter(view: FeedbackDialogFragment, menuController: MenuController) : FeedbackContract.Presenter() {
    private val view: FeedbackContract.View = view
    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository

    override fun sendFeedback(answerModel: AnswerModel) {
        feedbackRepository.sendAnswers(answerModel, job,
            view::onSendFeedbackSuccess,
            view::showErrorMessage)
    }
}
