package com.ralvevex.app6941.model.chat

import com.google.gson.annotations.SerializedName

/**
 * Who a chat member is. The JSON carries the number, as memberType does in the user search.
 */
enum class MemberType {
    @SerializedName("0") CLIENT,
    @SerializedName("1") ADMIN,
    @SerializedName("2") SUPER_ADMIN
}
