/*
 * Shows one user who liked a feed item and opens that user's profile when the user is clicked.
 * bind() gives the liker view the shared image downloader and the model, and registers this holder
 * as its click listener.
 */
package com.ralvevex.app6941.recycler.holder.feed

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.feed.LikeModel
import com.ralvevex.app6941.util.extension.model.feed.ownerId
import com.ralvevex.app6941.view.LikerView

class LikerViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root),
        LikerView.OnProfileClickedListener {

    private val likerView = root as LikerView

    fun bind(model: LikeModel) = likerView.apply {
        setImageDownloader(menuController.imageDownloader)
        setData(model, this@LikerViewHolder)
    }

    /**
     * Navigation uses the owner id of the liker passed in by the view, not a field stored in this
     * holder.
     */
    override fun onProfileClicked(clickedLiker: LikeModel) = menuController.navigationController.goProfile(clickedLiker.ownerId())
}
