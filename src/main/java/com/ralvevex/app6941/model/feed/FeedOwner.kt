package com.ralvevex.app6941.model.feed

import android.os.Parcelable
import com.ralvevex.app6941.model.chat.MemberType
import kotlinx.android.parcel.Parcelize

/**
 * The author of a post, a like or a comment: a client (whose profile can be opened) or the admin.
 * The name and image are changed in place when the author edits their profile.
 */
@Parcelize
data class FeedOwner(val id: Int = 0,
                     var userName: String? = null,
                     var imageName: String? = null,
                     val type: MemberType? = null) : Parcelable
