/*
 * Shows a list of additional services where each row can be switched on or off, with the on/off
 * state kept in a Boolean list that runs alongside the services. setAdditionalServices replaces
 * the data and resets every row to unchecked. Tapping a row flips its flag, redraws that row and
 * reports the service id with its new state to the listener. unSelectAll clears every flag and
 * leaves the services as they are.
 */
package com.ralvevex.app6941.recycler.adapter.booking.service.additionalservice

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.AdditionalService
import com.ralvevex.app6941.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

class AdditionalServiceAdapter(
        private val menuController: MenuController,
        private val onAdditionalServiceItemClickListener: (serviceId: Int, isChecked: Boolean) -> Unit) :
        RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    /**
     * Index i here matches index i in selectedItems, and both lists are rebuilt together so their
     * sizes stay equal.
     */
    private val additionalServices: MutableList<AdditionalService> = ArrayList()

    private val selectedItems: MutableList<Boolean> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder {
        // The booking template decides which holder, and so which row layout, is used; viewType is
        // not read.
        return menuController.getBookingTemplate().getAdditionalServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        holder.bind(additionalServices[position], selectedItems[position])
        holder.itemView.setOnClickListener {
            // The flag is flipped before the redraw and the callback, so both see the new state;
            // for example, an unchecked row reports true.
            selectedItems[position] = !selectedItems[position]
            notifyItemChanged(position)
            onAdditionalServiceItemClickListener.invoke(additionalServices[position].getId(), selectedItems[position])
        }
    }

    override fun getItemCount(): Int = additionalServices.size

    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        this.additionalServices.clear()
        this.additionalServices.addAll(additionalServices)
        selectedItems.clear()
        for (service in this.additionalServices) {
            selectedItems.add(false)
        }
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        selectedItems.clear()
        for (service in additionalServices) {
            selectedItems.add(false)
        }
        notifyDataSetChanged()
    }
}
