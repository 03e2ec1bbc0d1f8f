/*
 * Binds one social link icon. It loads the link's icon into the view with a placeholder drawable
 * and tints the icon's background shape with the brand color from the shared contract. A tap opens
 * the link's URL.
 */
package com.ralvevex.app6941.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.model.about.SocialLink
import com.ralvevex.app6941.util.openUrl
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape

class ItemSocialLinkViewHolder(itemView: View,
                               private val baseContract: BaseContract) : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv: ImageView = itemView.findViewById(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        socialLinkIv.let {
            baseContract.imageDownloader.downloadSimpleImage(socialAccount.iconPath, R.drawable.ic_social_placeholder, it)

            it.colorizeBackgroundShape(baseContract.brandColor)

            // The listener captures this bind's link, so a rebound holder opens the new URL.
            it.setOnClickListener { _ ->
                socialLinkIv.context.openUrl(socialAccount.url)
            }
        }
    }

}
