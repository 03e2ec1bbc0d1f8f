/*
 * Holds the list and single-selection state shared by the booking service adapters, and subclasses
 * only supply onCreateViewHolder with their own holder type. Binding passes each BookingService to
 * the holder, with whether its index equals the selected index. A row click passes the service and
 * index to the constructor's lambda without changing the selection.
 */
package com.ralvevex.app6941.recycler.adapter.booking.service

import android.support.v7.widget.RecyclerView

import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.recycler.holder.booking.service.BaseBookingServiceViewHolder

abstract class BaseBookingServiceAdapter(
        private val onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : RecyclerView.Adapter<BaseBookingServiceViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private val bookingServices = mutableListOf<BookingService>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingServiceViewHolder, position: Int) {
        holder.bind(bookingServices[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingServiceItemClickListener.invoke(bookingServices[position], position)
        }
    }

    override fun getItemCount(): Int = bookingServices.size

    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    /**
     * Clears the highlight by rebinding only the last selected row and resetting the index to
     * NO_SELECTED_POSITION.
     */
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }
}
