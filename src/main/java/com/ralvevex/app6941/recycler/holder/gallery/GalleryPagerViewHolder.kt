/*
 * Shows one page of the gallery viewer, choosing between a zoomable image, a video player and a
 * web view by the item's type. The player style comes from the gallery template and is applied
 * once when the holder is created, not on each bind. Zoom state is reported to the caller through
 * onImageZoomListener as the image is moved.
 */
package com.ralvevex.app6941.recycler.holder.gallery

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.gallery.AlbumFileType
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.model.gallery.albumfile.previewImage
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.view.TouchImageView
import com.ralvevex.app6941.view.VideoHostingView
import com.ralvevex.app6941.view.videoplayer.PlayerOwnerPlayerView

class GalleryPagerViewHolder (
        root: View,
        private val menuController: MenuController,
        private val onImageZoomListener: (Boolean) -> Unit
) : RecyclerView.ViewHolder(root) {

    private var image: TouchImageView = root.findViewById(R.id.touchImage)
    protected var videoView: PlayerOwnerPlayerView = root.findViewById(R.id.video_view)
    private var videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)

    init {
        image.setOnTouchImageViewListener(object : TouchImageView.OnTouchImageViewListener {
            // Sends isZoomed after every move, so the listener learns both of zooming in and of
            // returning to the unzoomed state.
            override fun onMove() = onImageZoomListener(image.isZoomed)
        })
        val videoViewStyle = menuController.galleryTemplate.getVideoViewStyle(menuController, menuController.activity)
        videoView.setStyle(videoViewStyle)
    }

    fun bind(item: AlbumFile) {
        // The preview is loaded for every type, including URL pages where the image view is then
        // hidden.
        menuController.imageDownloader
                .downloadArtyGeekImage(item.previewImage(), R.drawable.image_placeholder, image)

        when (item.type) {
            AlbumFileType.IMAGE -> {
                videoHostingView setVisible false
                videoView setVisible false
                image setVisible true
                // Holders are reused across pages, so zoom left over from an earlier image is
                // cleared here.
                image.resetZoom()
            }
            AlbumFileType.VIDEO -> {
                videoHostingView setVisible false
                videoView setVisible true
                // For video items the preview image stays visible together with the player.
                image setVisible true
                videoView play (item.fileName)
            }
            AlbumFileType.URL -> {
                videoView setVisible false
                image setVisible false
                videoHostingView setVisible true
                // Link items go to the web view as YouTube attachments, using youTubeUrl rather
                // than fileName.
                videoHostingView.setupWebView(item.youTubeUrl, ServerAttachmentType.YOUTUBE)
            }
        }
    }
}
