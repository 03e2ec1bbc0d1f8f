package com.ralvevex.app6941.model.file

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One file as the upload endpoints (Files/Image, Files/Video, ...) return it: the stored name,
 * the preview image of a video, and the name to show.
 */
@Parcelize
data class UploadedFileModel(val fileName: String? = null,
                             val thumbnail: String? = null,
                             val displayName: String? = null) : Parcelable
