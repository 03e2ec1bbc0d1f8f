package com.ralvevex.app6941.model.feedback.feedbackmodel

/**
 * What a feedback form is about; value is the number the API asks for.
 */
enum class FeedbackTarget(val value: Int) {
    PURCHASE(0),
    BOOKING(1)
}
