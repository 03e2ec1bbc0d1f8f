package com.ralvevex.app6941.model.chat.chatmember

import com.ralvevex.app6941.util.buildFullName

/**
 * First and last name of the member, as shown on notifications and in the chat list.
 */
val ChatMember.fullName: String
    get() = buildFullName(firstName, lastName)
