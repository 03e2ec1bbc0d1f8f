package com.ralvevex.app6941.model.feedback.feedbackmodel

/**
 * When a feedback form is shown: before the purchase is confirmed or after it succeeded.
 */
enum class FeedbackShowPlace {
    BEFORE,
    AFTER
}
