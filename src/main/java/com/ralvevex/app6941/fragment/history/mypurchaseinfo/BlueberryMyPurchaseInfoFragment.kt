/*
 * Purchase-detail screen in one visual style, built on the base fragment's hook methods. The base
 * fragment drives loading and filling the content, and this class supplies the layout, divider,
 * date and id string resources and labeled prices. It adds one summary line that combines the item
 * count with the total price.
 */
package com.ralvevex.app6941.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val purchaseTotalInfo: TextView by view(R.id.purchase_total_info)

    override fun initToolbar() {
        // Styles the toolbar together with the separate status bar view that is bound above.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String?) {
        toolbar.title = title
    }

    override fun initContent(model: PurchaseModel) {
        // The base content is filled first, and this override only adds the summary line.
        super.initContent(model)
        val productsCount = model.products.size
        // The count is passed twice: once to choose the plural form and once as the format
        // argument. For example, 3 selects the plural form and puts 3 into it.
        val productCountWithText = resources.getQuantityString(R.plurals.QUANTITY_ITEM,
                productsCount, productsCount)
        // Both the worded count and the price formatted in the purchase's own currency go into one
        // string.
        purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO, productCountWithText,
                formatPrice(model.currency, model.price))
    }

    /**
     * Shipping and discount are wrapped in labeled strings, while the other style returns bare
     * amounts.
     */
    override fun getShipmentPrice(model: PurchaseModel, currency: Currency) = getString(R.string.SHIPPING_WITH_TEXT,
            formatPrice(currency, model.shipmentPrice))

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency) = getString(R.string.DISCOUNT_WITH_TEXT,
            formatPrice(currency, model.discount))

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_blueberry

    override fun getLayoutId() = R.layout.fragment_my_purchase_info_blueberry

    override fun getOrderDateStringRes() = R.string.ORDER_DATE_WITH_TEXT

    override fun getOrderIdStringRes() = R.string.ORDER_ID_WITH_NUMBER

    companion object {

        /**
         * The purchase id travels in the arguments bundle so that it survives fragment
         * re-creation. Create instances through this factory so the id is always set.
         */
        fun newInstance(purchaseId: Int) = BlueberryMyPurchaseInfoFragment().apply {
            arguments = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
        }
    }
}
