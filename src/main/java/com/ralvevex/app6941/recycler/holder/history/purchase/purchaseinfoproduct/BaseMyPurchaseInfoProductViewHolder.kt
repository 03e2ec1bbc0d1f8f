/*
 * Base row for one product in a purchase's detail view. It shows the image, name, formatted price
 * and quantity, and a nested list of ingredients. The nested RecyclerView and its adapter are
 * created once in init and reused on every bind. Each bind only swaps the component list in the
 * adapter or hides the ingredient section.
 */
package com.ralvevex.app6941.recycler.holder.history.purchase.purchaseinfoproduct

import android.support.annotation.CallSuper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.PurchaseAppProduct
import com.ralvevex.app6941.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.extension.android.setVisible

abstract class BaseMyPurchaseInfoProductViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val productImage: ImageView
    private val productTitle: TextView
    private val productPrice: TextView
    private val ingredientsTitle: TextView
    private val ingredientRecycler: RecyclerView
    private val productsAmount: TextView

    /**
     * Created by initRecycler during init, so it is always set before any bind.
     */
    private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter

    init {
        productImage = root.findViewById(R.id.product_image)
        productTitle = root.findViewById(R.id.product_title)
        productPrice = root.findViewById(R.id.product_price)
        ingredientsTitle = root.findViewById(R.id.ingredients_title)
        ingredientRecycler = root.findViewById(R.id.ingredient_recycler)
        productsAmount = root.findViewById(R.id.products_amount)
        // Must run after ingredientRecycler is looked up just above, because it configures that
        // view.
        initRecycler()
    }

    fun bindModel(model: PurchaseAppProduct) {
        initContent(model)
    }

    @CallSuper
    protected open fun initContent(model: PurchaseAppProduct): Any {
        // The template's placeholder image is passed along with the product image name and the
        // target view.
        menuController.imageDownloader.downloadArtyGeekImage(model.imageName, menuController.mainTemplate.getPlaceholderImage(), productImage)
        productTitle.text = model.name
        productPrice.text = formatPrice(model.currency, model.price)
        // The quantity is inserted into a string resource, so its wording comes from resources.
        productsAmount.text = productsAmount.context.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)

        // Ingredients are shown only when the product has components
        return model.productComponents?.takeIf { it.isNotEmpty() }?.apply {
            ingredientsTitle.setVisible(true)
            ingredientRecycler.setVisible(true)
            recyclerAdapter.setModelList(model.productComponents)
        } ?: run {
            // Both views are hidden explicitly because a recycled holder may still show a previous
            // product's ingredients. For example, null components skip takeIf and come here, and
            // so does an empty list.
            ingredientsTitle.setVisible(false)
            ingredientRecycler.setVisible(false)
        }
    }

    private fun initRecycler(): RecyclerView {
        // Tells RecyclerView that adapter changes do not resize the nested list itself.
        ingredientRecycler.setHasFixedSize(true)
        ingredientRecycler.layoutManager = LinearLayoutManager(ingredientRecycler.context)
        recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
        ingredientRecycler.adapter = recyclerAdapter
        return ingredientRecycler
    }
}
