/*
 * Lists purchases in a RecyclerView with holders built by the main template. Tapping a row opens
 * that purchase's details through the navigation controller. A long press only posts a
 * PurchaseDeleteEvent on the default EventBus and removes nothing itself; the row disappears
 * later, when deletePurchase is called with the purchase id. updatePurchases either replaces the
 * whole list or appends one page after the existing rows.
 */
package com.ralvevex.app6941.recycler.adapter.history

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app6941.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder

import org.greenrobot.eventbus.EventBus

class MyPurchaseListAdapter(private val menuController: MenuController): RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    private val purchases = ArrayList<PurchaseModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseListViewHolder {
        return menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        val model : PurchaseModel = purchases[position]
        holder.bind(model)
        // Both listeners capture the model read for this position, so rebinding a recycled holder
        // replaces them with listeners for its new row.
        holder.itemView.setOnClickListener { menuController.navigationController.goPurchaseInfo(model.id) }
        // A long press deletes the row's purchase (MyPurchaseListFragment takes the event).
        holder.itemView.setOnLongClickListener { EventBus.getDefault().post(PurchaseDeleteEvent(model)); true }
    }

    override fun getItemCount(): Int {
        return purchases.size
    }

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        if (!isPagination) {
            purchases.clear()
            purchases.addAll(modelList)
            notifyDataSetChanged()
        } else {
            purchases.addAll(modelList)
            val positionStart = purchases.size - modelList.size
            notifyItemRangeInserted(positionStart, modelList.size)
        }
    }

    fun deletePurchase(purchaseId: Int) {
        // The lookup is by id rather than position, because rows may shift between the event and
        // this call. Only the first match is removed, and an unknown id leaves the list unchanged.
        val position = purchases.indexOfFirst { it.id == purchaseId }
        if (position != -1) {
            purchases.removeAt(position)
            notifyItemRemoved(position)
        }
    }
}
