package com.ralvevex.app6941.model.serverattachment

import android.os.Parcelable
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.shop.productdetails.MediaSize
import kotlinx.android.parcel.Parcelize

/**
 * A file attached on the server (to a post, message, event or page section): its stored name,
 * its kind, the preview image of a video, the name to show, the pixel size of an image or
 * video and, for a video hosting site's video, its link. Kotlin callers read fileName and displayName both as properties and through getters,
 * so those getters are written out and the property getters carry other JVM names.
 */
@Parcelize
data class ServerAttachment(@get:JvmName("fileNameValue") var fileName: String? = null,
                            var type: ServerAttachmentType? = null,
                            var thumbnail: String? = null,
                            @get:JvmName("displayNameValue") var displayName: String? = null,
                            var mediaSize: MediaSize? = null,
                            var url: String? = null) : Parcelable {

    fun getFileName(): String? = fileName

    fun getDisplayName(): String? = displayName
}
