/*
 * Describes a user who has no conversation yet as a chat search result, filled by Gson from JSON.
 * Its view type is fixed at 1, which sets it apart from existing conversations at 0.
 */
package com.ralvevex.app6941.model.chat.search.newuserconversation

import com.ralvevex.app6941.model.chat.search.BaseChatSearchModel
import com.google.gson.annotations.SerializedName

data class NewUserConversationModel (
        @SerializedName("firstName") var firstName: String?,
        @SerializedName("id") var id: Int,
        @SerializedName("imageName") var imageName: String?,
        @SerializedName("lastName") var lastName: String?,
        @SerializedName("memberType") var memberType:Int = 0
) : BaseChatSearchModel() {

    // New user conversations use view type 1
    override val viewType: Int
        get() = 1
}
