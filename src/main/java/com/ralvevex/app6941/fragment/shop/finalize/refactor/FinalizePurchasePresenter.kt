/*
 * Drives the purchase-finalizing screen: it calls the shop and feedback repositories and hands
 * each result, or error code and body, back to the view through its callbacks. Coupon pricing is
 * worked out locally. The coupon's applicant ids are matched to the cart products, and each match
 * is repriced by a percentage or by a fixed amount in the selected currency. The repriced list and
 * its summed savings then go to the view. Once a purchase response arrives, runPayment opens
 * either a web payment page or an AliPay flow, chosen by provider type.
 */
package com.ralvevex.app6941.fragment.shop.finalize.refactor

import android.app.Activity
import android.content.Context
import android.widget.Toast

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.FeedbackRepository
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

class FinalizePurchasePresenter(private val view: FinalizePurchaseContract.View,
                                private val menuController: MenuController) : FinalizePurchaseContract.Presenter() {
    /**
     * Both repositories are read from the menu controller once, when the presenter is built.
     */
    private val shopRepository: ShopRepository = menuController.shopRepository
    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        // Every provider except ALI_PAY opens the response's redirect URL in a web payment page,
        // while ALI_PAY runs its own flow; both paths use the menuController argument, not the
        // field.
        when (response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD, PaymentProviderType.PAY_PAL, PaymentProviderType.NONE,
            PaymentProviderType.VISA, PaymentProviderType.LIQ_PAY ->
                menuController.navigationController.goWebPayment(response.redirectUrl, true)

            // A one-off view wires the AliPay result back: success goes straight to the
            // approved-payment page, and its context is the passed activity.
            PaymentProviderType.ALI_PAY -> AliPayPaymentPresenter(object : AliPayPaymentContract.View {
                override fun onAlipayPaymentSuccess() {
                    menuController.navigationController.goWebPaymentApproved(true)
                }

                override fun onAlipayPaymentError(message: String) {
                    // Payment errors are shown to the user
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }

                override fun getContext(): Context {
                    return activity
                }
            }).runPayment(activity, response.parameters)
        }
    }

    override fun getDiscountedProducts(productModels: ArrayList<ProductModel>?, couponModel: CouponModel) {
        val ids = couponModel.applicantIds
        val products = arrayListOf<DiscountedProductModel>()
        var totaldiscount = 0.0
        // Products are looked up by coupon applicant id, so ids not in the cart, or a null list,
        // are skipped, and an id listed twice is counted twice. Example: prices of 50.0 and 30.0
        // cut to 40.0 and 30.0 give a total discount of 10.0.
        for (id in ids) {
            val product = productModels?.firstOrNull { it.id == id }
            if (product != null) {
                val discountedProduct = getDiscountedProduct(product, couponModel)
                products.add(discountedProduct)
                totaldiscount += (discountedProduct.oldPrice - discountedProduct.newPrice)
            }
        }
        // Called even when nothing matches, in which case the view gets an empty list and 0.0.
        view.onGetDiscountedProductsSuccess(products, totaldiscount)
    }

    /**
     * Prices are taken in the menu controller's current currency, and the product name and both
     * prices go into the result.
     */
    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        val currencyId = menuController.currency.id
        val oldPrice = productModel.totalPrice(currencyId)
        val percentDiscount = couponModel.percentDiscountAmount
        // A percentage discount takes precedence over per-currency discounts. The percentage goes
        // through toInt() before use, and because the product is a Double the division keeps
        // fractions: 80.0 with 25 gives 80.0 - 2000.0 / 100 = 60.0.
        val newPrice: Double = when {
            percentDiscount != null -> {
                val totalPrice = oldPrice
                oldPrice - totalPrice * percentDiscount.toInt() / 100
            }
            else ->
                getDiscountedPrice(couponModel.discounts, oldPrice, currencyId)
        }
        return DiscountedProductModel(productModel.name, newPrice, oldPrice)
    }

    /**
     * Never negative: 30.0 minus 10 gives 20.0, while 5.0 minus 10 gives 0.0. With no discount in
     * this currency the old price is kept.
     */
    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, selectedCurrencyId: Int) : Double {
        // Only the first discount for the selected currency counts.
        val discount = discounts.firstOrNull { selectedCurrencyId == it.currencyId }
        if (discount != null) {
            val price =  oldPrice - discount.value
            if (price > 0) {
                return price
            }
        }
        return if (discount != null) 0.0 else oldPrice
    }

    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        feedbackRepository.getQuestions(
                feedbackType, job,
                { feedbackQuestions ->
                    view.onRequestFeedbackQuestionsSuccess(feedbackQuestions)
                },
                { errorCode, errorBody ->
                    view.onRequestFeedbackQuestionsError(errorCode, errorBody)
                })
    }

    override fun requestCouponDiscount(couponText: String, products: ArrayList<ProductModel>) {
        // Only the product ids are sent, in list order, together with the presenter's job.
        shopRepository.getCouponDiscount(couponText, getProductIds(products), job,
                { couponModel ->
                    view.onRequestCouponDiscountSuccess(couponModel)
                },
                { errorCode, errorBody ->
                    view.onRequestCouponDiscountError(errorCode, errorBody)
                })
    }

    private fun getProductIds(productModels : List<ProductModel>) : List<Int> {
        val ids = ArrayList<Int>(productModels.size)
        for (model in productModels) {
            ids.add(model.id)
        }
        return ids
    }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        // Success and error are both forwarded unchanged to the view.
        shopRepository.makePurchase(
                requestModel, job,
                { purchaseResponse->
                    view.onRequestMakePurchaseSuccess(purchaseResponse)
                },
                { errorCode, errorBody ->
                    view.onRequestMakePurchaseError(errorCode, errorBody)
                })
    }
}
