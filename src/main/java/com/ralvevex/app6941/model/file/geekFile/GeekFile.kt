package com.ralvevex.app6941.model.file.geekFile

import android.os.Parcelable
import com.ralvevex.app6941.model.file.ServerAttachmentType
import kotlinx.android.parcel.Parcelize

/**
 * A media file of a product or page, as the full-screen gallery shows it: an image (imageName),
 * a video (videoName, with imageName as its preview) or a hosted video (url).
 */
@Parcelize
data class GeekFile(val type: ServerAttachmentType = ServerAttachmentType.IMAGE,
                    val imageName: String? = null,
                    val videoName: String? = null,
                    val url: String? = null) : Parcelable
