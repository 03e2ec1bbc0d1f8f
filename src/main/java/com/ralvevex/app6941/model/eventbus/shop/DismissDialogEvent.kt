/*
 * Carries one FeedbackShowPlace value; data-class equality compares it.
 */
package com.ralvevex.app6941.model.eventbus.shop

import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackShowPlace

data class DismissDialogEvent(val showPosition: FeedbackShowPlace)
