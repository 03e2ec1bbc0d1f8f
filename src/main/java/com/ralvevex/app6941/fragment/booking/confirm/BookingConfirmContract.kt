/*
 * Pairs a passive View with an abstract Presenter for booking confirmation. The presenter takes
 * user actions (confirm, panel confirm, coupon entry, payment type choices) and reports back
 * through the View's success, error, progress and payment panel callbacks. The View also acts as
 * the listener for coupon buttons and the payment panel's confirm button.
 */
package com.ralvevex.app6941.fragment.booking.confirm

import android.app.Activity
import android.support.annotation.StringRes
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.booking.BookingConfirmResponse
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.shop.coupon.CouponModel
import com.ralvevex.app6941.model.shop.purchase.PurchaseResponse
import com.ralvevex.app6941.view.coupon.BaseCouponView

interface BookingConfirmContract {

    interface View : OnDrawerOptionEnabled,
            BaseCouponView.OnButtonsClickListener,
            BasePaymentPanelFragment.OnConfirmButtonClickListener {

        fun updateServices(calendarItem: CalendarItem)

        /**
         * Both parameters are nullable, so an error can arrive as a string resource, a raw
         * message, or neither. The coupon error callback follows the same shape.
         */
        fun onRequestBookingConfirmError(@StringRes errorId: Int?, errorMsg: String?)
        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)

        fun onRequestApplyCouponSuccess(couponModel: CouponModel)
        fun onRequestApplyCouponError(@StringRes errorId: Int?, errorMsg: String?)

        fun showConfirmButtonProgress()
        fun showPaymentPanel(totalPrice: Double, deposit: Double)
        fun showPaymentProviderError()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun onConfirmButtonClicked(comment: String, coupon: String)
        /**
         * Same inputs as onConfirmButtonClicked, plus the isFull flag chosen on the payment panel.
         */
        abstract fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean)

        abstract fun applyBookingCoupon(couponText: String)
        abstract fun findDiscountedServices(couponModel: CouponModel)
        /**
         * Accepts a null purchase response, unlike runPayment, which requires one along with an
         * Activity and MenuController.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)
        abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)

        abstract fun onPaymentTypeClicked(paymentProvider: Int)
        abstract fun onCashButtonClicked()
        abstract fun onCreditCardButtonClicked()

        /**
         * One formatted total per layout variant; the blueberry fragment reads
         * getBlueberryTotalPrice.
         */
        abstract fun getSubstanceTotalPrice(): String
        abstract fun getBlueberryTotalPrice(): String
    }
}
