package com.ralvevex.app6941.fragment.history.myappointmentinfo

import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val appointmentTotalDuration: TextView by view(R.id.appointment_total_duration)
    private val appointmentTotalPrice: TextView by view(R.id.appointment_total_price)

    /**
     * Returns only the formatted amount, with no label string around it.
     */
    override fun getDepositAmountText(): String {
        return formatPrice(appointment.getCurrency(), appointment.getDeposit())
    }

    override fun getDiscountAmountText(): String {
        return formatPrice(appointment.getCurrency(), appointment.getDiscount())
    }

    /**
     * The custom Substance toolbar layout is set up together with the base toolbar.
     */
    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Unlike Blueberry, duration and price go into two separate TextViews. Only the duration
     * passes through a format string.
     */
    override fun initContent(response: AppointmentModel) {
        super.initContent(response)
        appointmentTotalDuration.text = getString(R.string.TOTAL_APPOINTMENT_DURATION, response.getDuration())
        appointmentTotalPrice.text = formatPrice(response.getCurrency(), response.getPrice())
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_appointment_info_substance

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_substance

    companion object {

        /**
         * Builds the same arguments bundle as the Blueberry variant, so both fragments read the id
         * the same way.
         */
        fun newInstance(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
            return SubstanceMyAppointmentInfoFragment().also { it.arguments = getArgumentsBundle(appointmentId) }
        }

    }

}
