package com.ralvevex.app6941.model.gallery.albumfile

import android.os.Parcelable
import com.ralvevex.app6941.model.gallery.AlbumFileType
import kotlinx.android.parcel.Parcelize

/**
 * A file of a gallery album: an image (fileName), a video (fileName, with thumbnail as preview)
 * or a hosted video (youTubeUrl, with thumbnail as preview). Likes and comments are counted in
 * place as the client acts on it.
 */
@Parcelize
data class AlbumFile(val id: Int = 0,
                     val type: AlbumFileType = AlbumFileType.IMAGE,
                     val fileName: String? = null,
                     val thumbnail: String? = null,
                     val youTubeUrl: String? = null,
                     var isLiked: Boolean = false,
                     var amountOfLikes: Int = 0,
                     var amountOfComments: Int = 0) : Parcelable
