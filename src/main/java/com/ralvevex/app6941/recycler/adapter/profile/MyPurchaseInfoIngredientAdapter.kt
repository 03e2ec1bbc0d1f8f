/*
 * Lists PurchaseAppProduct entries as ingredient rows, inflated from the ingredient layout id that
 * menuController.mainTemplate supplies. Each holder also receives menuController. The rows change
 * only through setModelList, which copies the given items and refreshes the whole list.
 */
package com.ralvevex.app6941.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.PurchaseAppProduct
import com.ralvevex.app6941.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class MyPurchaseInfoIngredientAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    private val modelList = mutableListOf<PurchaseAppProduct>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPurchaseInfoIngredientViewHolder {
        return MyPurchaseInfoIngredientViewHolder(parent.inflate(menuController.mainTemplate.getPurchaseInfoProductIngredientLayoutId()), menuController)
    }

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Takes a copy of the items instead of keeping the caller's list, then refreshes every row at
     * once.
     */
    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
