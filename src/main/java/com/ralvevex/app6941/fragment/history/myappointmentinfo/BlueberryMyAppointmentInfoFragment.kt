package com.ralvevex.app6941.fragment.history.myappointmentinfo

import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.view

class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val statusBar: View by view(R.id.status_bar_layout_id)

    private val appointmentTotalInfo: TextView by view(R.id.appointment_total_info)

    /**
     * Deposit and discount are wrapped in a labelled format string here. The Substance variant
     * returns only the bare formatted price.
     */
    override fun getDepositAmountText(): String {
        return getString(R.string.SHIPPING_WITH_TEXT, formatPrice(appointment.getCurrency(), appointment.getDeposit()))
    }

    override fun getDiscountAmountText(): String {
        return getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.getCurrency(), appointment.getDiscount()))
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * Duration and price share one TextView through a single format string, set after the base
     * content is filled.
     */
    override fun initContent(response: AppointmentModel) {
        super.initContent(response)
        appointmentTotalInfo.text = getString(R.string.TOTAL_APPOINTMENT_INFO_BLUEBERRY, response.getDuration(), formatPrice(response.getCurrency(), response.getPrice()))
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_appointment_info_blueberry

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_blueberry

    companion object {

        /**
         * The id goes into the arguments bundle, which Android keeps when it re-creates the
         * fragment, so the appointment can be reloaded later.
         */
        fun newInstance(appointmentId: Int): BlueberryMyAppointmentInfoFragment =
                BlueberryMyAppointmentInfoFragment().also { it.arguments = getArgumentsBundle(appointmentId) }

    }

}
