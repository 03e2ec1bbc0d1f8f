/*
 * Shows a list of likes, each in a new LikerView bound through LikerViewHolder.
 */
package com.ralvevex.app6941.recycler.adapter.feed

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.feed.LikeModel
import com.ralvevex.app6941.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app6941.view.LikerView

class LikerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<LikerViewHolder>() {

    private val items = arrayListOf<LikeModel>()

    /**
     * Replaces all items rather than appending, then returns the adapter's own backing list, so
     * later edits through that reference change rows without a notify call.
     */
    fun add(likes: List<LikeModel>): ArrayList<LikeModel> {
        items.clear()
        items.addAll(likes)
        notifyDataSetChanged()
        return items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LikerViewHolder(LikerView(parent.context), menuController)

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        val like = items[position]
        holder.bind(like)
    }

    override fun getItemCount() = items.size
}
