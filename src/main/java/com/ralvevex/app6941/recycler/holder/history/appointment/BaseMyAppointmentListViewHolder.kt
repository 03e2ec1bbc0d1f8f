/*
 * Base row for the appointment history list. Binding stores the appointment and its list position
 * and shows the booking id. A tap on the whole row opens that appointment's info screen through
 * the navigation controller. When the holder is used as a click listener, it posts a decline event
 * for the stored appointment on the default EventBus. Subclasses fill the date view and status
 * button in their initContent override.
 */
package com.ralvevex.app6941.recycler.holder.history.appointment

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel

import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder(root: View,
                                               private val menuController: MenuController) : RecyclerView.ViewHolder(root), View.OnClickListener {

    protected val dateView: TextView
    protected val appointmentButton: TextView

    private val bookingIdTv: TextView
    /**
     * Set only by initContent. A row tap or onClick before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appointment: AppointmentModel

    /**
     * This is the position given to the last bind, not a live adapter position. It travels with
     * the decline event.
     */
    private var appointmentPosition: Int = 0

    init {
        dateView = root.findViewById(R.id.booking_date_tv)
        appointmentButton = root.findViewById(R.id.appointment_status)
        bookingIdTv = root.findViewById(R.id.booking_id_tv)
        // The lambda reads appointment when the tap happens, so a recycled holder opens whichever
        // appointment it was bound to last.
        root.setOnClickListener({ menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId) })
    }

    fun bind(model: AppointmentModel, position: Int) {
        initContent(model, position)
    }

    /**
     * Overrides must call super first, so the appointment and position are stored before the
     * decline button is wired to this holder.
     */
    @CallSuper
    protected open fun initContent(model: AppointmentModel, position: Int) {
        appointment = model
        appointmentPosition = position
        bookingIdTv.text = model.bookingId.toString()
    }

    // Used by the decline button: asks to decline the bound appointment
    override fun onClick(v: View) {
        EventBus.getDefault().post(DeclineAppointmentEvent(appointment, appointmentPosition))
    }
}
