package com.ralvevex.app6941.model.account.userprofilemodel

import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.util.buildFullName

/**
 * Another client's public profile (GET Client/{id}/Profile); conversation is the chat already
 * held with them, if any.
 */
data class UserProfile(val id: Int = 0,
                       val firstName: String? = null,
                       val lastName: String? = null,
                       val imageName: String? = null,
                       val conversation: ChatConversationModel? = null)

fun UserProfile.fullName(): String = buildFullName(firstName, lastName)

fun UserProfile.hasConversation(): Boolean = conversation != null
