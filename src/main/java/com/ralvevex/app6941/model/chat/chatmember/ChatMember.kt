package com.ralvevex.app6941.model.chat.chatmember

import android.os.Parcelable
import com.ralvevex.app6941.model.chat.MemberType
import kotlinx.android.parcel.Parcelize

/**
 * A member of a conversation. Kotlin callers read it both as properties and through getters, so
 * the getters used that way are written out and the property getters carry other JVM names.
 */
@Parcelize
data class ChatMember(@get:JvmName("idValue") val id: Int = 0,
                      val firstName: String? = null,
                      val lastName: String? = null,
                      @get:JvmName("imageNameValue") val imageName: String? = null,
                      @get:JvmName("memberTypeValue") val memberType: MemberType? = null) : Parcelable {

    /**
     * A member known only by id and kind, such as the current user of a message being sent.
     */
    constructor(id: Int, type: MemberType?) : this(id, null, null, null, type)

    fun getId(): Int = id

    fun getImageName(): String? = imageName

    fun getMemberType(): MemberType? = memberType
}
