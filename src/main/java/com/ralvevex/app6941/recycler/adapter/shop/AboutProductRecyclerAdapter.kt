/*
 * Shows a product's description entries as rows whose layout comes from the shop template on
 * MenuController. updateList replaces all entries and redraws the whole list, and each row binds
 * the Description at its position.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.productdetails.Description
import com.ralvevex.app6941.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class AboutProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<AboutProductViewHolder>() {

    private val aboutProductList: MutableList<Description> = mutableListOf()

    /**
     * The entries are copied into this adapter's own list, so later adds or removes on the
     * caller's list do not change the rows until updateList runs again.
     */
    fun updateList(aboutProductModels: List<Description>) {
        with(aboutProductList) {
            clear()
            addAll(aboutProductModels)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): AboutProductViewHolder {
        // The layout id is read from menuController.shopTemplate each time a holder is created,
        // not from a fixed resource.
        return AboutProductViewHolder(viewGroup.inflate(menuController.shopTemplate.aboutProductItemLayoutId()))
    }

    override fun onBindViewHolder(aboutProductViewHolder: AboutProductViewHolder, position: Int) {
        aboutProductViewHolder.bind(aboutProductList[position])
    }

    override fun getItemCount(): Int {
        return aboutProductList.size
    }
}
