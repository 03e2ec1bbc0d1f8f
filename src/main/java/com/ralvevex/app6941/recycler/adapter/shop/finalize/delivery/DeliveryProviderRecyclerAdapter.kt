/*
 * Shows delivery providers in one violet row layout and keeps one row highlighted as selected. A
 * click on a row goes to onItemClicked, which asks for both the new and the old selected rows to
 * be redrawn, passes the chosen provider to the callback, and then stores the new position that
 * the next bind checks. addAll swaps in a new list and redraws everything.
 */
package com.ralvevex.app6941.recycler.adapter.shop.finalize.delivery

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app6941.recycler.holder.shop.finalize.BaseItemDeliveryProviderViewHolder
import com.ralvevex.app6941.recycler.holder.shop.finalize.VioletItemDeliveryProviderViewHolder

import java.util.ArrayList

class DeliveryProviderRecyclerAdapter(
        private val menuController: MenuController,
        private val onSelectProviderListener: (DeliveryProvider) -> Unit
) : RecyclerView.Adapter<BaseItemDeliveryProviderViewHolder>() {

    private val deliveryProviders = arrayListOf<DeliveryProvider>()
    /**
     * Index of the highlighted row. It starts at 0, so the first provider looks selected before
     * any click, and addAll does not reset it.
     */
    private var lastSelectedPosition = 0

    override fun onBindViewHolder(holder: BaseItemDeliveryProviderViewHolder, position: Int) {
        val model = deliveryProviders[position]
        val currency = menuController.getCurrency()
        // The holder gets true only for the row whose position equals lastSelectedPosition.
        holder.bind(model, currency, lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    /**
     * Always builds the violet holder and ignores viewType, because the adapter has only one kind
     * of row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletItemDeliveryProviderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkout_delivery_provider_violet, parent, false)
        return VioletItemDeliveryProviderViewHolder(view, menuController)
    }

    /**
     * A null list is ignored and the current rows stay; a non-null list replaces them completely.
     */
    fun addAll(providers: ArrayList<DeliveryProvider>?) {
        if (providers != null) {
            deliveryProviders.clear()
            deliveryProviders.addAll(providers)
            notifyDataSetChanged()
        }
    }

    /**
     * The rebinds that selectItem asks for run later, after lastSelectedPosition is updated. For
     * example, with row 0 selected, clicking row 2 redraws rows 2 and 0, which now show as
     * selected and not selected.
     */
    private fun onItemClicked(position: Int) {
        selectItem(position)
        onSelectProviderListener(deliveryProviders[position])
        lastSelectedPosition = position
    }

    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
    }

    override fun getItemCount() = deliveryProviders.size
}
