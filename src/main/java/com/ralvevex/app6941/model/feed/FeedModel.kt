package com.ralvevex.app6941.model.feed

import android.os.Parcelable
import com.ralvevex.app6941.model.OpenGraph
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/**
 * A post of the news feed (GET v2/Feed/App/Pagination). type is the server's kind of post:
 * 0 text, 1 image, 2 video, 3 several files, 4 product with image, 5 product with video,
 * 7 YouTube, 8 booking, 9 event, 10 coupon, 11 Youku; isPrivate posts are shown only to signed-in
 * clients. Likes, comments and the text are changed in place as the client acts on the post.
 */
@Parcelize
data class FeedModel(val id: Int = 0,
                     val type: Int = 0,
                     var description: String? = null,
                     val createdOn: Long = 0L,
                     var isLiked: Boolean = false,
                     var likesCount: Int = 0,
                     var commentsCount: Int = 0,
                     val isFixed: Boolean = false,
                     val isPrivate: Boolean = false,
                     val feedOwner: FeedOwner? = null,
                     var attachments: List<ServerAttachment>? = null,
                     val openGraph: OpenGraph? = null,
                     val eventModel: Event? = null,
                     val productModel: @RawValue ProductModel? = null,
                     val booking: NewsPostBooking? = null) : Parcelable
