/*
 * Builds the Substance-styled booking confirmation screen on top of BaseBookingConfirmFragment by
 * overriding its hooks. The brand gradient from menuController is applied to the confirm button,
 * the coupon apply button and the two payment-method toggles. Price text is always rewritten from
 * presenter.getSubstanceTotalPrice() after the base class fills or updates its views, and the
 * payment panel it supplies is the Substance variant. Instances are built through newInstance,
 * which stores the calendar item and the selected staff id in the fragment arguments.
 */
package com.ralvevex.app6941.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.support.v4.content.ContextCompat
import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app6941.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app6941.view.coupon.SubstanceCouponView
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Styles both the Substance toolbar layout and the base toolbar from menuController, after
        // the base view setup has run.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandGradient = menuController.getBrandGradient()
        // The gradient is read once and shared by the confirm button and the coupon view. The cast
        // requires the layout's coupon view to be a SubstanceCouponView and throws
        // ClassCastException otherwise.
        confirmButton.background = substanceButtonBg(resources, brandGradient)
        (couponView as SubstanceCouponView).setApplyButtonColors(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Written after the super call, so any total the base class sets is replaced by the
        // presenter's Substance price.
        totalPrice.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * Mirror of selectCreditCardButton: the chosen button gets the filled gradient background and
     * white text, and the other gets the outlined gradient background and dark blue-grey text.
     */
    override fun selectCashButton() {
        val brandGradient = menuController.getBrandGradient()
        creditCardButton.background = substanceButtonStrokeBg(creditCardButton.resources, brandGradient)
        creditCardButton.setTextColor(ContextCompat.getColor(creditCardButton.context!!, R.color.text_dark_blue_grey))
        cashButton.background = substanceButtonBg(cashButton.resources, brandGradient)
        cashButton.setTextColor(Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val brandGradient = menuController.getBrandGradient()
        creditCardButton.background = substanceButtonBg(creditCardButton.resources, brandGradient)
        creditCardButton.setTextColor(Color.WHITE)
        cashButton.background = substanceButtonStrokeBg(cashButton.resources, brandGradient)
        cashButton.setTextColor(ContextCompat.getColor(cashButton.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // Same overwrite as in fillViews, repeated each time the services are updated.
        totalPrice.text = presenter.getSubstanceTotalPrice()
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_confirm_substance

    companion object {

        val TAG = "SubstanceBookingConfirmFragment"

        /**
         * The two argument keys are plain strings, and the Violet fragment uses the same ones.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
            val fragment = SubstanceBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }
}
