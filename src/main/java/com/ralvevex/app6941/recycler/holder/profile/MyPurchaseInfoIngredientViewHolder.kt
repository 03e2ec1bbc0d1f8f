/*
 * Fills one product row of a purchase. bindModel loads the product image through the menu
 * controller using the main template's placeholder. It then sets the name, the price formatted by
 * the product's currency, and a quantity line.
 */
package com.ralvevex.app6941.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.PurchaseAppProduct
import com.ralvevex.app6941.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(root: View, private val menuController: MenuController) :
        RecyclerView.ViewHolder(root) {

    private val ingredientImage: ImageView = root.findViewById(R.id.ingredient_image)
    private val ingredientTitle: TextView = root.findViewById(R.id.ingredient_title)
    private val ingredientPrice: TextView = root.findViewById(R.id.ingredient_price)
    private val ingredientsAmount: TextView = root.findViewById(R.id.ingredients_amount)

    fun bindModel(model: PurchaseAppProduct) {
        menuController.imageDownloader.downloadArtyGeekImage(model.imageName,
                menuController.mainTemplate.getPlaceholderImage(), ingredientImage)
        ingredientTitle.text = model.name
        ingredientPrice.text = model.currency.formatPrice(model.price)
        // The amount is passed as the format argument of the quantity string, so the resource
        // decides where the number appears and how it reads.
        ingredientsAmount.text = ingredientsAmount.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
    }

}
