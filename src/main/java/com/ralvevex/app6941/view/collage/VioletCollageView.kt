/*
 * Shows up to four attachments in a fixed grid of image views and hides the slots that have no
 * attachment. Each shown slot loads its image through the menu controller's image downloader. A
 * tap on a slot opens a full-screen gallery of all the attachments, starting at that slot's index.
 * setMenuController must be called before setAttachments gets a non-empty list, since
 * menuController is lateinit.
 */
package com.ralvevex.app6941.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.adapter.ToGeekFileConverter
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.util.extension.android.inflateAndAttach
import com.ralvevex.app6941.util.extension.android.setVisible

class VioletCollageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private lateinit var menuController: MenuController

    init {
        inflateAndAttach(R.layout.violet_collage_view)
    }

    /**
     * This is declared after the init block because Kotlin runs initializers in order, so these
     * lookups see the inflated layout.
     */
    private val imageViews = arrayOf<ImageView>(
            findViewById(R.id.imageView0),
            findViewById(R.id.imageView1),
            findViewById(R.id.imageView2),
            findViewById(R.id.imageView3)
    )

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // A list longer than four throws. A shorter one, including an empty one, leaves the
        // remaining slots hidden.
        if (attachments.size < 0 || attachments.size > 4) {
            throw IllegalArgumentException("Unexpected items count: ${attachments.size}. Ony 2, 3 and 4 are supported.")
        } else {
            imageViews.forEachIndexed { index, imageView ->
                attachments.getOrNull(index)?.let { attachment ->
                    imageView.setVisible(true)
                    menuController.getImageDownloader().downloadArtyGeekImage(getRelevantImage(attachment), R.drawable.image_placeholder, imageView)
                    imageView.setOnClickListener {
                        // The whole list is converted on each tap, and index points the gallery at
                        // the tapped slot, so slot 2 opens on the third attachment.
                        menuController.getNavigationController().goFullScreenGallery(imageView, ToGeekFileConverter().convert(attachments), index)
                    }
                } ?: imageView.setVisible(false)
            }
        }
    }

    // Video attachments are shown by their thumbnail
    private fun getRelevantImage(attachment: ServerAttachment): String? = when(attachment.type) {
        ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> attachment.thumbnail
        else -> attachment.fileName
    }
}
