/*
 * Appointment row variant that shows only a dot-formatted date and sets up the status button in
 * the substance style, using this holder as its decline listener.
 */
package com.ralvevex.app6941.recycler.holder.history.appointment

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app6941.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app6941.util.getDotDate

class SubstanceMyAppointmentListViewHolder(root: View,
                                           menuController: MenuController
) : BaseMyAppointmentListViewHolder(root, menuController) {

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)

        // Unlike the blueberry row, no separate time field is filled.
        dateView.text = getDotDate(model.bookingDate)

        AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentButton, model, this)
    }
}
