/*
 * Shows the user's wish list in a RecyclerView, with holders created by the main template and the
 * menu controller passed along. updateWishList either replaces all entries or appends a page of
 * them. deleteProductFromWishList removes one entry and animates only that row.
 */
package com.ralvevex.app6941.recycler.adapter.history

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.WishModel
import com.ralvevex.app6941.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes = ArrayList<WishModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyWishListViewHolder {
        return menuController.mainTemplate.createMyWishListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) {
        holder.bind(wishes[position])
    }

    override fun getItemCount(): Int {
        return wishes.size
    }

    fun deleteProductFromWishList(wishModel: WishModel) {
        // indexOf matches with equals, so the argument must equal a stored WishModel. That means
        // the same instance unless WishModel defines its own equality. If nothing matches, nothing
        // changes.
        val position = wishes.indexOf(wishModel)
        if (position != -1) {
            wishes.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        if (!isPagination) {
            wishes.clear()
            wishes.addAll(modelList)
            notifyDataSetChanged()
        } else {
            wishes.addAll(modelList)
            val positionStart = wishes.size - modelList.size
            notifyItemRangeInserted(positionStart, modelList.size)
        }
    }
}
