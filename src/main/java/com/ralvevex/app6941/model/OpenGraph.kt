package com.ralvevex.app6941.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Open Graph preview of a link (og:title, og:description, og:image, og:url) attached to a post.
 */
@Parcelize
data class OpenGraph(val title: String?,
                     val description: String?,
                     val image: String?,
                     val url: String?) : Parcelable
