/*
 * Purchase-detail screen in a second visual style, built on the same base fragment hooks. It uses
 * a custom toolbar layout and shows the item count and the total price in two separate text views.
 * Shipping and discount come back as bare formatted amounts.
 */
package com.ralvevex.app6941.fragment.history.mypurchaseinfo

import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val productsCount: TextView by view(R.id.products_count)
    private val purchasePrice: TextView by view(R.id.purchase_price)

    override fun initToolbar() {
        // Both the custom toolbar layout and the base toolbar are passed to the setup helper.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String?) {
        // The title is set on the custom layout, not on the base toolbar.
        substanceToolbar.title = title
    }

    override fun initContent(model: PurchaseModel) {
        // The base content is filled first, and this override then fills the two summary views.
        super.initContent(model)
        val productsCount = model.products.size
        // The count both chooses the plural form and fills it. For example, 1 gives the singular
        // form with 1.
        this.productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount,
                productsCount)
        this.purchasePrice.text = formatPrice(model.currency, model.price)
    }

    /**
     * Returns only the formatted amount in the given currency, with no label text.
     */
    override fun getShipmentPrice(model: PurchaseModel, currency: Currency) = formatPrice(currency,
            model.shipmentPrice)

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency) = formatPrice(currency,
            model.discount)

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_substance

    override fun getLayoutId() = R.layout.fragment_my_purchase_info_substance

    /**
     * These are shorter date and id labels than the ones the other style uses.
     */
    override fun getOrderDateStringRes() = R.string.DATE_WITH_TEXT

    override fun getOrderIdStringRes() = R.string.ID_WITH_NUMBER

    companion object {

        /**
         * The id goes into the arguments bundle so that it survives re-creation. Build instances
         * only through this factory.
         */
        fun newInstance(purchaseId: Int) = SubstanceMyPurchaseInfoFragment().apply {
            arguments = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
        }
    }
}
