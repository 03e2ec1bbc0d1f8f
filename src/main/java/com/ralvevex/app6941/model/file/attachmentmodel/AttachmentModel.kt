package com.ralvevex.app6941.model.file.attachmentmodel

import android.net.Uri
import android.os.Parcelable
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.file.UploadedFileModel
import kotlinx.android.parcel.Parcelize

/**
 * A file picked on this device, to be uploaded: where it is, its kind, whether its upload runs,
 * and the uploaded file once the upload is done.
 */
@Parcelize
data class AttachmentModel(val fileUri: Uri,
                           val type: ServerAttachmentType,
                           var isUploading: Boolean = false,
                           var uploadedFile: UploadedFileModel? = null) : Parcelable

fun AttachmentModel.isUploadedFileExists(): Boolean = uploadedFile != null
