/*
 * Binds one cart entry in the violet layout: a delete icon, a nested list of the picked
 * dimension's options, and a pluralized count of picked components. It relies on the inherited
 * product and onRemoveFromCartClicked from BaseCartViewHolder. The nested list is wired once in
 * the constructor, and onViewBind refreshes its contents on every bind.
 */
package com.ralvevex.app6941.recycler.holder.shop.cart

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.OnUpdateListener
import com.ralvevex.app6941.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app6941.util.extension.android.setVisible

class VioletCartViewHolder(root: View, menuController: MenuController, onUpdateListener: OnUpdateListener)
        : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOption: ImageView = root.findViewById(R.id.delete_option_iv)
    private val optionsRecycler: RecyclerView = root.findViewById(R.id.options_recycler_view)
    private val itemsCountTextView = root.findViewById<TextView>(R.id.ingredients_count)
    /**
     * One adapter is created per holder, with the text and color option layouts, and it is reused
     * across rebinds.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(
                                                        R.layout.item_text_option_violet,
                                                        R.layout.item_color_option_violet)
    
    init {
        // The nested RecyclerView lays out no rows until it has a layout manager.
        optionsRecycler.layoutManager = LinearLayoutManager(optionsRecycler.context)
        optionsRecycler.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        deleteOption.setOnClickListener { onRemoveFromCartClicked() }
        // Without a picked dimension, the options list is emptied.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: ArrayList())
        val hasComponents = product.pickedComponents.isNotEmpty()
        // With no picked components the count is hidden, and its text is left as it was.
        itemsCountTextView.setVisible(hasComponents)
        if (hasComponents) {
            val itemsCount = product.pickedComponents.size
            // For 3 components, 3 is passed both to pick the plural form and as the format
            // argument.
            itemsCountTextView.text = root.context.resources.getQuantityString(
                R.plurals.QUANTITY_ITEM, itemsCount, itemsCount)
        }
    }
}
