/*
 * Renders one attachment of a post, using the local file when there is one and falling back to the
 * server copy otherwise. A local image shows its URI and a crop button. A local video shows a
 * thumbnail taken from the file, plus a video marker. The progress and upload-done overlays follow
 * the local upload state. Server attachments load through the shared image downloader and always
 * show as uploaded. Crop and remove clicks go to the listeners passed in by the adapter.
 */
package com.ralvevex.app6941.recycler.holder.feed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.file.FeedAttachment
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app6941.util.getThumbnailFromVideo

class PostAttachmentViewHolder(root: View, private val menuController: MenuController,
                               private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
                               private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener)
    : RecyclerView.ViewHolder(root) {

    /**
     * Unlike the other views this one is public, so code holding the holder can reach the preview
     * image.
     */
    val imageView = root.findViewById(R.id.image) as ImageView
    private val removeBtn = root.findViewById(R.id.button_remove) as FrameLayout
    private val removeIcon = root.findViewById(R.id.icon_remove) as ImageView
    private val videoMarkerView = root.findViewById(R.id.video_marker_area) as View
    private val progressView = root.findViewById(R.id.progress_bar_area) as View
    private val uploadDoneOverlay = root.findViewById(R.id.upload_done_overlay) as View
    private val cropView = root.findViewById(R.id.crop) as View

    private var attachment: FeedAttachment? = null

    /**
     * The remove button's look comes from the feed template and is set once, because it does not
     * depend on the attachment.
     */
    init {
        menuController.feedTemplate.initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    fun bind(attachment: FeedAttachment) {
        this.attachment = attachment
        val localAttachment = attachment.localAttachment
        val serverAttachment = attachment.serverAttachment
        // let returns Unit after binding a local attachment, so the server branch runs only when
        // localAttachment is null. If both are null, no view is updated and the row keeps what it
        // showed before.
        localAttachment?.let { bindLocalAttachment(it) }
            ?: serverAttachment?.let { bindServerAttachment(it) }
        // The lambda captures this bind's attachment, so remove always reports the attachment
        // currently shown.
        removeBtn.setOnClickListener { onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment) }
    }

    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        // Crop is offered only for non-video files; for videos the button is hidden, so its old
        // listener cannot fire.
        cropView.visibility = if (localAttachment.type == ServerAttachmentType.VIDEO) View.GONE else View.VISIBLE
        if (localAttachment.type == ServerAttachmentType.VIDEO) {
            val thumbnail = getThumbnailFromVideo(localAttachment.fileUri.path)
            imageView.setImageBitmap(thumbnail)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            imageView.setImageURI(localAttachment.fileUri)
            videoMarkerView.visibility = View.GONE
            cropView.setOnClickListener { onCropListener.onAttachmentCropClicked(localAttachment) }
        }
        // Progress shows while the file is uploading, and the done overlay shows once an uploaded
        // file exists.
        progressView.visibility = if (localAttachment.isUploading) View.VISIBLE else View.GONE
        uploadDoneOverlay.visibility = if (localAttachment.isUploadedFileExists()) View.VISIBLE else View.GONE
    }

    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        // A server attachment is already uploaded, so crop and progress are hidden and the done
        // overlay is always shown.
        cropView.visibility = View.GONE
        if (serverAttachment.type == ServerAttachmentType.VIDEO) {
            // Videos load their thumbnail name and other types their file name, with a placeholder
            // shown until the image is loaded.
            menuController.imageDownloader.downloadArtyGeekImage(serverAttachment.thumbnail,
                R.drawable.image_placeholder, imageView)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(serverAttachment.fileName,
                R.drawable.image_placeholder, imageView)
            videoMarkerView.visibility = View.GONE
        }
        progressView.visibility = View.GONE
        uploadDoneOverlay.visibility = View.VISIBLE
    }
}
