package com.ralvevex.app6941.model.chat

import android.os.Parcelable
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * A message prepared before the chat room opens (for example about a product), sent once the room
 * has its conversation.
 */
@Parcelize
data class ChatInitialMessage(val body: String,
                              var attachment: ServerAttachment? = null) : Parcelable
