/*
 * Shows the components of a cart product as ingredient rows. Each row inflates the layout named by
 * the shop template and gets a holder that shares the menu controller and the component-removed
 * event builder. The row is then bound to the component at its position.
 */
package com.ralvevex.app6941.recycler.adapter.shop.cart

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app6941.model.shop.productdetails.component.Component
import com.ralvevex.app6941.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class CartSubProductAdapter(private val components: List<Component>, private val menuController: MenuController,
                            private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder)
    : RecyclerView.Adapter<IngredientCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientCartViewHolder {
        // The layout id is read from the template each time a holder is created, not fixed when
        // the adapter is built.
        val layoutId = menuController.shopTemplate.ingredientCartItemLayoutId
        return IngredientCartViewHolder(parent.inflate(layoutId), menuController, cartSubProductRemovedBuilder)
    }

    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) {
        holder.bind(components[position])
    }

    /**
     * The row count follows the components list given at construction, which this adapter never
     * changes.
     */
    override fun getItemCount() = components.size

}
