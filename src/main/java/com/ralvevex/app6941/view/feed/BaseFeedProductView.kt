/*
 * Shows a feed item for a single product, with its photo, name, price and a buy button. bindModel
 * reads the product from the bound model and shows its prices using the app's hidden-prices
 * setting and currency. It then loads the first product image. Subclasses supply the placeholder
 * and set up the buy button, and taps on either the photo or the button open the product details
 * screen.
 */
package com.ralvevex.app6941.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.recycler.util.getValidCurrency
import com.ralvevex.app6941.recycler.util.showListProductPrices
import com.ralvevex.app6941.util.extension.notNullNorEmpty

abstract class BaseFeedProductView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView
    private lateinit var buyProductButton: TextView

    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)
        // The view itself handles clicks for both the button and the photo, and onClick tells them
        // apart by id.
        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBuyButton(buyProductButton)
        val currency = getValidCurrency(menuController)
        val pricesHidden = menuController.appConfigStorage().appSettings().isPricesHidden
        // A feed model without a product throws here.
        val productModel = model.productModel!!
        showListProductPrices(pricesHidden, productModel, currency, null, productPrice, null)
        productName.text = productModel.name
        // Falls back to an empty name when the product has no files, while a null imageName on the
        // first file stays null.
        val imageName = if (productModel.files.notNullNorEmpty()) productModel.files?.first()?.imageName else ""
        menuController.imageDownloader.downloadArtyGeekImage(imageName, getPlaceholderId(), photoView)
        // FIT_CENTER is used only when there is no image name, and any non-empty name gets
        // CENTER_CROP.
        photoView.scaleType = if (imageName.isNullOrEmpty()) ImageView.ScaleType.FIT_CENTER
                              else ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Reads the product id from feedModel at click time, so it follows whichever model was bound
     * last.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.photo,
            R.id.product_buy -> menuController.navigationController.goProductDetails(feedModel.productModel!!.id)
        }
    }

    protected abstract fun getPlaceholderId(): Int

    protected abstract fun initBuyButton(buyButton: TextView)
}
