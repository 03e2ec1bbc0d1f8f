/*
 * Holds payment providers for a single-choice list and reports the chosen provider's type value.
 * Subclasses supply only the holders. Binding marks the row at lastSelectedPosition as selected
 * and wires its click. A click, or selectFirstItem, refreshes the old and new rows and then calls
 * the listener.
 */
package com.ralvevex.app6941.recycler.adapter.payment

import android.support.v7.widget.RecyclerView

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.purchase.PaymentProvider
import com.ralvevex.app6941.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class BasePaymentTypeAdapter(
        protected val menuController: MenuController,
        protected val onPaymentTypeClickListener: (type: Int) -> Unit
) : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {

    companion object {
        private val NO_SELECTED_POSITION = 0
    }

    /**
     * Starts at 0, the same index as the first row, so row 0 is bound as selected before any
     * click.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    private val loginTypes = mutableListOf<PaymentProvider>()

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        holder.bind(loginTypes[position], lastSelectedPosition == position)
        // The click captures the position at bind time. addAll uses notifyDataSetChanged, so rows
        // are rebound with fresh positions after each list change.
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount() = loginTypes.size

    fun addAll(loginTypes: List<PaymentProvider>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * Does nothing on an empty list, which avoids indexing into it. Otherwise it also fires the
     * listener for row 0.
     */
    fun selectFirstItem() {
        if (loginTypes.isNotEmpty()) {
            onItemClicked(0)
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        // The listener gets the provider's type value, not the row index.
        onPaymentTypeClickListener.invoke(loginTypes[position].type.value())
    }

    /**
     * Both rows are refreshed so the old one loses its selected look. The field is written last
     * because the second notify needs the previous index.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

}
