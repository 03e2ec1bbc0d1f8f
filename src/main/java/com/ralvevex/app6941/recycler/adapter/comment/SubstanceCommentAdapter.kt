/*
 * Comment adapter that inflates each row from the substance comment layout and hands it, with the
 * menu controller, to a substance holder.
 */
package com.ralvevex.app6941.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.comment.SubstanceCommentViewHolder

class SubstanceCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    /**
     * The view is not attached to the parent here; RecyclerView adds it when the holder is used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceCommentViewHolder =
            SubstanceCommentViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_comment_substance, parent, false), menuController)
}
