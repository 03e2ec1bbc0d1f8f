/*
 * Shows a section's preview image in a card and opens the full-screen gallery on tap. The video
 * icon is chosen from the first converted attachment. When there is no preview, the card is hidden
 * and no attachments are converted.
 */
package com.ralvevex.app6941.recycler.holder.page

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.adapter.ToGeekFileConverter
import com.ralvevex.app6941.model.addon.TabSectionsItem
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View,
                                 menuController: MenuController) : BaseSectionViewHolder(itemView, menuController) {

    private val multiSectionIv: ImageView = itemView.findViewById(R.id.multi_section_iv)
    private val multiSectionImageCv: PlaceholderCardView = itemView.findViewById(R.id.multi_section_image_cv)
    private val videoIcon: View = itemView.findViewById(R.id.video_icon)

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        val imageFile = sectionItem.imagePreview
        // The preview string decides whether the card shows at all. A null or empty value skips
        // conversion, the listener and the download.
        if (!imageFile.isNullOrEmpty()) {
            val attachmentImages = ToGeekFileConverter().convert(sectionItem.attachments)
            // Only the first attachment decides the icon. An empty list gives null, which falls
            // into else and hides the icon.
            when (attachmentImages.firstOrNull()?.type) {
                ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> videoIcon.setVisible(true)
                else -> videoIcon.setVisible(false)
            }
            multiSectionImageCv.setVisible(true)
            multiSectionIv.apply {
                setVisible(true)
                setOnClickListener {
                    // The gallery always starts at index 0, with this image view passed as its
                    // source view.
                    menuController.navigationController
                            .goFullScreenGallery(multiSectionIv, attachmentImages, 0)
                }
            }
            // Loads the preview image, not the attachment files.
            menuController.imageDownloader.downloadArtyGeekImage(imageFile, multiSectionIv)
        } else {
            multiSectionImageCv.setVisible(false)
        }
    }
}
