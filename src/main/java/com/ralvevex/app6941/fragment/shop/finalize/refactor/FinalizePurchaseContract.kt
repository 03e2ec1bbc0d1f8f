/*
 * Declares the contract between the purchase finalization screen and its presenter, with no
 * implementation. The View interface receives results as callbacks, mostly paired as a success and
 * an error for each kind of request. It also inherits the drawer-option and coupon-button listener
 * roles. The abstract Presenter extends BasePresenter and declares the request methods, all
 * internal, so only code in this module can call them. A PurchaseResponse delivered to
 * onRequestMakePurchaseSuccess has the same type that runPayment takes.
 */
package com.ralvevex.app6941.fragment.shop.finalize.refactor

import android.app.Activity
import android.support.annotation.StringRes
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app6941.model.shop.coupon.CouponModel
import com.ralvevex.app6941.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.purchase.PurchaseResponse
import com.ralvevex.app6941.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app6941.view.coupon.BaseCouponView
import java.util.ArrayList

interface FinalizePurchaseContract {

    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener {

        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)
        /**
         * Both arguments are nullable, so an implementation must cope with a resource id, a raw
         * message, both, or neither.
         */
        fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?)

        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)

        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)
        fun onRequestMakePurchaseError(@StringRes errorId: Int?, errorMsg: String?)

        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)
        fun onRequestFeedbackQuestionsError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestCouponDiscount(couponText: String, products: ArrayList<ProductModel>)

        /**
         * The product list may be null.
         */
        internal abstract fun getDiscountedProducts(productModels: ArrayList<ProductModel>?, couponModel: CouponModel)

        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)

        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)

        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)
    }
}
