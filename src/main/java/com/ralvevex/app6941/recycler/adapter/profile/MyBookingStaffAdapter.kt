/*
 * Lists AppointmentStaff entries in a RecyclerView, using the staff item layout id from
 * menuController.mainTemplate. Unlike the service list, each MyBookingStaffViewHolder also gets
 * menuController. setModelList swaps the whole content, and onBindViewHolder and getItemCount then
 * read that copy.
 */
package com.ralvevex.app6941.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.appointment.AppointmentStaff
import com.ralvevex.app6941.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class MyBookingStaffAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    private val modelList = mutableListOf<AppointmentStaff>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingStaffViewHolder {
        return MyBookingStaffViewHolder(parent.inflate(menuController.mainTemplate.getMyAppointmentInfoStaffItemLayoutId()), menuController)
    }

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Replaces all items and calls notifyDataSetChanged, with no per-item diffing. An empty list
     * leaves zero rows.
     */
    fun setModelList(modelList: List<AppointmentStaff>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
