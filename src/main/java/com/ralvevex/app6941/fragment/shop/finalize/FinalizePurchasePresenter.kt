/*
 * Drives the checkout screen: it computes coupon discounts locally and forwards feedback, coupon
 * and purchase requests to repositories, passing the presenter's job and the view's success and
 * error callbacks. Discounted prices are computed in the menu controller's current currency. After
 * a purchase response arrives, runPayment sends it either to a web payment page or to an AliPay
 * flow, which navigates on success or shows a toast on error.
 */
package com.ralvevex.app6941.fragment.shop.finalize

import android.app.Activity
import android.content.Context
import android.widget.Toast

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.ShopRepository
import com.ralvevex.app6941.fragment.shop.alipay.AliPayPaymentContract
import com.ralvevex.app6941.fragment.shop.alipay.AliPayPaymentPresenter
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app6941.model.shop.coupon.CouponModel
import com.ralvevex.app6941.model.shop.coupon.Discount
import com.ralvevex.app6941.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.purchase.PaymentProviderType
import com.ralvevex.app6941.model.shop.purchase.PurchaseResponse
import com.ralvevex.app6941.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import timber.log.Timber

class FinalizePurchasePresenter(
        private val view: FinalizePurchaseContract.View,
        private val menuController: MenuController
) : FinalizePurchaseContract.Presenter() {

    /**
     * Read once at construction, so every later shop request goes through this same repository
     * instance.
     */
    private val shopRepository: ShopRepository = menuController.shopRepository

    /**
     * Only coupon applicant ids that match a product are priced and their savings summed.
     * Unmatched ids or a null list are skipped, so the view may still receive an empty list and
     * 0.0.
     */
    internal override fun getDiscountedProducts(productModels: ArrayList<ProductModel>?, couponModel: CouponModel) {
        val discountedProducts = mutableListOf<DiscountedProductModel>()
        var totalDiscount = 0.0
        couponModel.applicantIds.forEach { id ->
            val findProduct = productModels?.find { productModel -> productModel.id == id }
            if (findProduct != null) {
                val dicountedProduct = getDiscountedProduct(findProduct, couponModel)
                discountedProducts.add(dicountedProduct)
                totalDiscount += (dicountedProduct.oldPrice - dicountedProduct.newPrice)
            }
        }
        view.onGetDiscountedProductsSuccess(discountedProducts, totalDiscount)
    }

    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        val currencyId = menuController.currency.id
        // The price before the discount. Both prices are kept so the caller can compute the saving
        // as old minus new.
        var oldPrice = productModel.totalPrice(currencyId)
        var newPrice: Double
        val percentDiscountAmount = couponModel.percentDiscountAmount
        if (percentDiscountAmount != null) {
            // The percent is truncated before use, so for 80.0 with 12.5 percent, 12 is applied
            // and the result is 80 - 960/100 = 70.4.
            newPrice = oldPrice - (oldPrice * percentDiscountAmount.toInt() / 100)
        } else {
            // Without a percent, the coupon's fixed amount for the current currency applies.
            newPrice = getDiscountedPrice(couponModel.discounts, oldPrice, currencyId)
        }
        return DiscountedProductModel(productModel.name, newPrice, oldPrice)
    }

    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId: Int): Double {
        // Takes the first discount for this currency. If none matches, the price is returned
        // unchanged.
        val findDiscount = discounts.find { discount -> currencyId == discount.currencyId }
        var newPrice = oldPrice
        if (findDiscount != null) {
            newPrice = oldPrice - findDiscount.value
            // Clamps at zero, so 5.0 minus a discount of 8.0 gives 0.0 instead of -3.0. NaN also
            // becomes 0.0, because the negated comparison is true for it.
            if (!(newPrice > 0)) newPrice = 0.0
        }
        return newPrice
    }

    internal override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        menuController.feedbackRepository.getQuestions(
                feedbackType,
                job,
                view::onRequestFeedbackQuestionsSuccess,
                view::onRequestFeedbackQuestionsError
        )
    }

    internal override fun requestCouponDiscount(couponText: String, products: ArrayList<ProductModel>) {
        // Only product ids are sent to the repository, not the full product models.
        val productIds = getProductIds(products)
        shopRepository.getCouponDiscount(
                couponText,
                productIds,
                job,
                view::onRequestCouponDiscountSuccess,
                view::onRequestCouponDiscountError
        )
    }

    private fun getProductIds(productModels: List<ProductModel>): List<Int> {
        return productModels.map { productModel -> productModel.id }
    }

    internal override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        shopRepository.makePurchase(
                requestModel,
                job,
                view::onRequestMakePurchaseSuccess,
                view::onRequestMakePurchaseError
        )
    }

    /**
     * Navigation uses the menuController parameter, which shadows the class property of the same
     * name.
     */
    internal override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            // Five provider types, NONE included, share the same path: opening the response's
            // redirect URL in the web payment screen.
            PaymentProviderType.NONE,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.VISA,
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.LIQ_PAY -> {
                menuController.navigationController.goWebPayment(response.redirectUrl, true)
            }
            PaymentProviderType.ALI_PAY -> {
                // The view is supplied inline and uses the activity as its context. Success opens
                // the payment-approved screen, while an error only shows a long toast and does not
                // navigate.
                val aliPayPaymentPresenter = AliPayPaymentPresenter(object : AliPayPaymentContract.View {
                    override fun getContext(): Context {
                        return activity
                    }

                    override fun onAlipayPaymentSuccess() {
                        menuController.navigationController.goWebPaymentApproved(true)
                    }

                    override fun onAlipayPaymentError(message: String) {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                    }
                })
                // The AliPay presenter receives the provider parameters from the purchase response
                // rather than the redirect URL.
                aliPayPaymentPresenter.runPayment(activity, response.parameters)
            }
        }
    }
}
