package com.ralvevex.app6941.model.feedback.feedbackmodel

import android.os.Parcelable
import com.ralvevex.app6941.model.feedback.EmojiQuestion
import com.ralvevex.app6941.model.feedback.RadioQuestion
import com.ralvevex.app6941.model.feedback.SimpleQuestion
import kotlinx.android.parcel.Parcelize

/**
 * A feedback form (GET Feedback/{type}): whether it is in use, when it is shown, and its
 * questions of each kind, asked in the order free text, one choice, emoji.
 */
@Parcelize
data class FeedbackModel(val id: Int = 0,
                         val isActive: Boolean = false,
                         val typeOfShow: FeedbackShowPlace = FeedbackShowPlace.AFTER,
                         val simpleQuestions: List<SimpleQuestion> = emptyList(),
                         val radioQuestions: List<RadioQuestion> = emptyList(),
                         val emojiQuestions: List<EmojiQuestion> = emptyList()) : Parcelable
