/*
 * Opens the feedback dialog for the given questions unless one is already showing under its tag or
 * there are no questions.
 */
package com.ralvevex.app6941.util

import android.support.v4.app.FragmentManager
import com.ralvevex.app6941.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager, feedbackQuestions: FeedbackModel?) {
    // The tag lookup keeps repeated calls from stacking a second dialog.
    if (fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) == null
        && feedbackQuestions != null) {

        val dialogFragment = FeedbackDialogFragment.newInstance(feedbackQuestions)
        dialogFragment.show(fragmentManager, FeedbackDialogFragment.TAG)
    }
}
