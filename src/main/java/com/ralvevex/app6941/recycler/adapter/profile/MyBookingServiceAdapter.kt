/*
 * Shows AppointmentService items in a RecyclerView. Each row is inflated from the item layout id
 * that menuController.mainTemplate returns and is filled by MyBookingServiceViewHolder.bindModel.
 * Callers hand data in through setModelList, which replaces the adapter's own list and redraws
 * every row.
 */
package com.ralvevex.app6941.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.appointment.AppointmentService
import com.ralvevex.app6941.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class MyBookingServiceAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    private val modelList = mutableListOf<AppointmentService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingServiceViewHolder {
        return MyBookingServiceViewHolder(parent.inflate(menuController.mainTemplate.getMyAppointmentInfoServiceItemLayoutId()))
    }

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun setModelList(modelList: List<AppointmentService>) {
        // Clearing before addAll copies the caller's items into the adapter's list. Later changes
        // to the passed list are not shown until setModelList runs again.
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
