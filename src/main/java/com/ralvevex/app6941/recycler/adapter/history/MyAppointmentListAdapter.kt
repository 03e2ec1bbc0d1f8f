/*
 * Shows a list of appointments in a RecyclerView. View holders come from the menu controller's
 * main template and are bound with both the appointment and its row position. The adapter owns a
 * private list that callers replace or extend through updateAppointments. declineAppointment marks
 * one entry cancelled in place and redraws only that row.
 */
package com.ralvevex.app6941.recycler.adapter.history

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app6941.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(private val menuController: MenuController): RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {

    private val appointments = ArrayList<AppointmentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyAppointmentListViewHolder {
        return menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) {
        holder.bind(appointments[position], position)
    }

    override fun getItemCount(): Int {
        return appointments.size
    }

    /**
     * Positions outside 0 until size are ignored silently, so a stale or unknown position does
     * nothing instead of throwing.
     */
    fun declineAppointment(appointmentPosition: Int) {
        if (appointmentPosition in 0 until appointments.size) {
            appointments[appointmentPosition].setStatusCancelled()
            notifyItemChanged(appointmentPosition)
        }
    }

    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        if (!isPagination) {
            appointments.clear()
            appointments.addAll(modelList)
            notifyDataSetChanged()
        } else {
            appointments.addAll(modelList)
            // This runs after addAll, so it equals the old size. For example, 20 rows plus 10 new
            // gives 30 - 10 = 20, the index of the first new row.
            val positionStart = appointments.size - modelList.size
            notifyItemRangeInserted(positionStart, modelList.size)
        }
    }
}
