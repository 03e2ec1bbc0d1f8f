/*
 * Lists SocialLink entries, each in an item_social_link row whose holder is also given the
 * BaseContract.
 */
package com.ralvevex.app6941.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.model.about.SocialLink
import com.ralvevex.app6941.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class SocialLinkRecyclerAdapter(
        private val baseContract: BaseContract
) : RecyclerView.Adapter<ItemSocialLinkViewHolder>() {

    private val socialLinks = mutableListOf<SocialLink>()

    /**
     * Replaces the list and redraws all rows; passing an empty list empties the view.
     */
    fun addAll(socialLinks: List<SocialLink>) {
        this.socialLinks.clear()
        this.socialLinks.addAll(socialLinks)
        notifyDataSetChanged()
    }

    /**
     * Despite its name, the second parameter is the view type in RecyclerView's contract. It is
     * ignored, so all rows share one layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ItemSocialLinkViewHolder
            = ItemSocialLinkViewHolder(viewGroup.inflate(R.layout.item_social_link), baseContract)

    override fun onBindViewHolder(itemSocialLinkViewHolder: ItemSocialLinkViewHolder, position: Int) = itemSocialLinkViewHolder.bind(socialLinks[position])

    override fun getItemCount(): Int = socialLinks.size
}
