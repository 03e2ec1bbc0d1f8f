/*
 * Gives new-user search results a full name built from first and last names.
 */
package com.ralvevex.app6941.model.chat.search.newuserconversation

import com.ralvevex.app6941.util.buildFullName

val NewUserConversationModel.fullName: String
    get() = buildFullName(firstName, lastName)
