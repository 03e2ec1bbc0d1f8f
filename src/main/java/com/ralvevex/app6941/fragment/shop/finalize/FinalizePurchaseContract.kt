/*
 * Defines the two sides of the finalize-purchase screen: a View that receives the results and a
 * Presenter that starts the work. Each Presenter request has matching success and error callbacks
 * on View, such as requestCouponDiscount with onRequestCouponDiscountSuccess and
 * onRequestCouponDiscountError. The PurchaseResponse passed to onRequestMakePurchaseSuccess is the
 * same type that runPayment takes.
 */
package com.ralvevex.app6941.fragment.shop.finalize

import android.app.Activity
import android.support.annotation.StringRes

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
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

    /**
     * Besides its own callbacks, a View must also handle drawer options, delivery provider
     * selection and coupon button clicks.
     */
    interface View : OnDrawerOptionEnabled, DeliveryProviderDialogFragment.OnSelectProviderListener,
            BaseCouponView.OnButtonsClickListener {

        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)

        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)

        /**
         * Both error arguments are nullable, so an implementation has to cope with either one, or
         * both, being missing.
         */
        fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?)

        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)

        /**
         * When present, errorId is a string resource id, not a server error code.
         */
        fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?)

        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)

        fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?)

    }

    /**
     * Every request method is internal, so only code in the same module can call it.
     */
    abstract class Presenter : BasePresenter() {

        /**
         * The product list is nullable here, unlike in requestCouponDiscount, which requires a
         * list.
         */
        internal abstract fun getDiscountedProducts(productModels: ArrayList<ProductModel>?, couponModel: CouponModel)
        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
        internal abstract fun requestCouponDiscount(couponText: String, products: ArrayList<ProductModel>)
        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)

    }

}
