/*
 * Adapts the shared booking confirmation screen to its own layout, brand-coloured buttons and
 * payment panel by overriding hooks of BaseBookingConfirmFragment. initViews tints the confirm
 * button, total icon and coupon apply button. The cash and credit card buttons are kept as a pair:
 * selecting one fills it with the brand colour and white text, and gives the other a bordered
 * background with grey text. The total price row is refreshed after views are filled and again
 * after services change. It is shown only when the app config lists currencies, and its text comes
 * from the presenter.
 */
package com.ralvevex.app6941.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app6941.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.util.colorizeButtons
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.isEmptyOrNullCollection
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.isVisible
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.stylefactory.borderedButtonBg
import com.ralvevex.app6941.view.coupon.BlueberryCouponView
import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    private val statusBar: View by view(R.id.statusBar)
    /**
     * Tinted once in initViews with a fixed grey, not the brand colour.
     */
    private val totalTimePriceIcon: ImageView by view(R.id.total_time_price_icon)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, confirmButton)
        // context!! throws if this runs while the fragment is detached.
        totalTimePriceIcon.drawable.colorizeDrawable(
                ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))

        // The cast throws ClassCastException unless the layout's coupon view is a
        // BlueberryCouponView.
        val blueberryCoupon = couponView as BlueberryCouponView
        blueberryCoupon.setApplyButtonColor(brandColor)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Runs after the base fill, so the total reflects the item and staff just shown.
        updateTotalPriceView()
    }

    /**
     * With brandColor as this, the cash button gets the filled brand style and credit card the
     * bordered brand style with grey text. selectCreditCardButton mirrors this, so exactly one
     * button looks selected after either call.
     */
    override fun selectCashButton() {
        with(menuController.brandColor) {
            colorizeButtons(this, cashButton)
            cashButton.setTextColor(Color.WHITE)
            creditCardButton.background = creditCardButton.resources.borderedButtonBg(this)
            creditCardButton.setTextColor(ContextCompat.getColor(creditCardButton.context!!, R.color.text_dark_blue_grey))
        }
    }

    override fun selectCreditCardButton() {
        with(menuController.brandColor) {
            colorizeButtons(this, creditCardButton)
            creditCardButton.setTextColor(Color.WHITE)
            cashButton.background = cashButton.resources.borderedButtonBg(this)
            cashButton.setTextColor(ContextCompat.getColor(cashButton.context!!, R.color.text_dark_blue_grey))
        }
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // Changed services can change the total, so the price row is rebuilt here too.
        updateTotalPriceView()
    }

    private fun updateTotalPriceView() {
        // An empty or null currency list hides the price. Reading isVisible afterwards means the
        // presenter is asked for a price only when the row is shown.
        totalPrice.setVisible(!menuController.appConfigStorage().availableCurrencies().isEmptyOrNullCollection())
        if (totalPrice.isVisible) {
            totalPrice.text = presenter.getBlueberryTotalPrice()
        }
    }

    /**
     * Both amounts go to the panel unchanged.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment
            = BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)

    override fun getLayoutRes(): Int = R.layout.fragment_booking_confirm_blueberry

    companion object {
        val TAG: String = "BlueberryBookingConfirmFragment"

        /**
         * Stores the item as a Parcelable and the staff id as an Int in the arguments bundle,
         * under the two string keys below.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
            val fragment = BlueberryBookingConfirmFragment()
            val arguments = Bundle()
            arguments.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            arguments.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
