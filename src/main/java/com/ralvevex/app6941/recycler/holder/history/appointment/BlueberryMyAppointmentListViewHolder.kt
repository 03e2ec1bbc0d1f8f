/*
 * Appointment row variant that shows the date and the time in separate fields and sets up the
 * status button in the blueberry style.
 */
package com.ralvevex.app6941.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app6941.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app6941.util.getSpaceDayMonth
import com.ralvevex.app6941.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View,
                                           menuController: MenuController
) : BaseMyAppointmentListViewHolder(root, menuController) {

    private val appointmentTime: TextView

    init {
        appointmentTime = root.findViewById(R.id.booking_time_tv)
    }

    override fun initContent(model: AppointmentModel, position: Int) {
        // Must run first: the base stores the model and position that onClick later sends.
        super.initContent(model, position)

        dateView.text = getSpaceDayMonth(model.bookingDate)
        appointmentTime.text = getTimeWeek(model.bookingDate)

        // This holder is passed as the OnClickListener, and its onClick posts the
        // DeclineAppointmentEvent.
        AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentButton, model, this)
    }
}
