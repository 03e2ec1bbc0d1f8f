/*
 * Sets up the status area of a chat message row. A message that was not sent shows only the retry
 * button. Any other status hides retry and shows the creation time, with a status icon beside it.
 * initStatus picks the branch and calls setMessageDate last, after the date view is made visible
 * and its text is set.
 */
package com.ralvevex.app6941.recycler.util

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.chat.MessageStatus
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.util.getDefaultTime
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.setVisible

object ChatMessageStatusHelper {

    fun initStatus(model: ChatMessage, messageDate: TextView, retryButton: ImageView, brandColor: Int) {
        val status = model.status
        // Only NOT_SENT shows the retry button. Both views are set in each branch, so nothing from
        // an earlier call on the same views is left behind.
        if (status == MessageStatus.NOT_SENT) {
            retryButton.setVisible(true)
            messageDate.setVisible(false)
        } else {
            retryButton.setVisible(false)
            messageDate.setVisible(true)
            messageDate.text = getDefaultTime(model.createdOn)
            setMessageDate(status, messageDate, brandColor)
        }
    }

    /**
     * status is nullable. A null status falls into the else branch and gets no icon.
     */
    private fun setMessageDate(status: MessageStatus?, messageDate: TextView,
                               brandColor: Int) {
        when (status) {
            MessageStatus.SENT -> messageDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_message_sent, 0, 0, 0)
            MessageStatus.SEEN -> {
                // Only the seen icon is tinted with brandColor. The sent icon is set by resource
                // id, as it is.
                val drawable = messageDate.resources.getDrawable(R.drawable.ic_message_seen)
                drawable.colorizeDrawable(brandColor)
                messageDate.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            //other statuses get no icon
            else -> messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
