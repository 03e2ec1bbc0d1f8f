/*
 * Binds one gallery thumbnail. It sizes a square frame, shrinks the inner card to 90% of that
 * frame, and loads the picture through the menu controller's image downloader with a placeholder.
 * A selected card animates to full frame size and full opacity, and any other card animates to its
 * shrunk size at half opacity. Tapping the image opens the full-screen gallery at this position
 * with every attachment converted.
 */
package com.ralvevex.app6941.recycler.holder.shop

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.ImageDownloader
import com.ralvevex.app6941.model.adapter.ToGeekFileConverter
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.model.serverattachment.isVideo
import com.ralvevex.app6941.util.extension.android.setVisible

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val CARD_SCALE_RATIO = 0.9f
    }

    private val image: ImageView =
            itemView.findViewById(R.id.image)

    private val frameContainer: FrameLayout =
            itemView.findViewById(R.id.frame_container)

    private val card: CardView =
            itemView.findViewById(R.id.card)

    private val playBtn: ImageView =
            itemView.findViewById(R.id.play_btn)

    fun bind(position: Int,
             imageName: String?,
             menuController: MenuController,
             mediaFileDimension: Int,
             attachments: List<ServerAttachment>,
             isSelected: Boolean) {
        // position must be a valid index into attachments, since the same index is also passed to
        // the full-screen gallery.
        playBtn.setVisible(attachments[position].isVideo)
        frameContainer.layoutParams.height = mediaFileDimension
        frameContainer.layoutParams.width = mediaFileDimension
        val cardSize = mediaFileDimension * CARD_SCALE_RATIO
        // The pivot sits at the bottom centre, so scaling grows the card upward from its base; for
        // example, a dimension of 200 gives a card size of 180 and a pivot of (90, 180).
        card.pivotX = cardSize / 2
        card.pivotY = cardSize
        card.layoutParams.height = cardSize.toInt()
        card.layoutParams.width = cardSize.toInt()
        val imageDownloader: ImageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(imageName, R.drawable.image_placeholder, image)
        // The selected card is scaled back up to fill the whole frame
        if (isSelected) {
            // A scale of 1 / 0.9 ≈ 1.11 turns the 180 card into a 200 one, matching the frame.
            card.animate().scaleX(1.0f / CARD_SCALE_RATIO).scaleY(1.0f / CARD_SCALE_RATIO).alpha(1f).start()
        } else {
            card.animate().scaleX(1.0f).scaleY(1.0f).alpha(0.5f).start()
        }
        image.setOnClickListener({
            menuController.navigationController.goFullScreenGallery(image,
                    ToGeekFileConverter().convert(attachments), position)
        })
    }
}
