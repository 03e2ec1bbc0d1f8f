/*
 * Cart row whose remove action sits in a popup menu behind a delete button. It also lists the
 * options of the picked dimension through an adapter built with a text layout and a colour layout.
 */
package com.ralvevex.app6941.recycler.holder.shop.cart

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.OnUpdateListener
import com.ralvevex.app6941.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

class SubstanceCartViewHolder(root: View, menuController: MenuController, onUpdateListener: OnUpdateListener)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionButton by view<ImageView>(R.id.delete_option_iv)
    private val optionsRecycler by view<RecyclerView>(R.id.options_recycler_view)
    private val divider by view<View>(R.id.divider)
    /**
     * Created once per holder and anchored to the delete button, so the menu opens next to it.
     */
    private val popupMenu: PopupMenu = PopupMenu(root.context, deleteOptionButton)

    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_substance,
            R.layout.item_color_option_substance)
    /**
     * Only the delete item removes the product. Returning true marks every menu click as handled.
     */
    private val onMenuItemClickListener = PopupMenu.OnMenuItemClickListener {
        if (it.itemId == R.id.delete_product_item) {
            onRemoveFromCartClicked()
        }
        true
    }

    init {
        with(popupMenu) {
            // The menu is inflated once here and reused each time the popup is shown.
            menuInflater.inflate(R.menu.menu_delete_product, popupMenu.menu)
            setOnMenuItemClickListener(onMenuItemClickListener)
        }

        with(optionsRecycler) {
            // The adapter is attached once. Each bind refills it instead of creating a new one.
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }

    override fun onViewBind() {
        with(itemView) {
            // Re-set on each bind. It opens the same popup, whose listener removes the currently
            // bound product.
            deleteOptionButton.setOnClickListener { popupMenu.show() }
            // When no dimension is picked, the options list is emptied.
            recyclerAdapter.addAll(product.pickedDimension?.options ?: ArrayList())
            // The divider follows the same condition as the base class's ingredients list, so it
            // appears only when picked components are shown.
            divider.setVisible(product.pickedComponents.isNotEmpty())
        }
    }
}
