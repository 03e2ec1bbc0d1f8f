/*
 * Shows one picker row per dimension, and each row binds a whole DimensionsModel together with the
 * shared selection listener. The list is set only through updateValues, which redraws every row.
 */
package com.ralvevex.app6941.recycler.adapter.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.DimensionsModel
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.PickerValuesViewHolder
import com.ralvevex.app6941.util.extension.android.inflate
import com.ralvevex.app6941.view.ItemPickerView

class PickerValuesAdapter(private val menuController: MenuController,
                          private val onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected) : RecyclerView.Adapter<PickerValuesViewHolder>() {

    private val dimensionsList = ArrayList<DimensionsModel>()

    /**
     * Copies the given models into its own list, so later changes to the caller's list are not
     * shown until this is called again.
     */
    fun updateValues(dimensionsModels: List<DimensionsModel>) {
        dimensionsList.clear()
        dimensionsList.addAll(dimensionsModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerValuesViewHolder {
        // Every row uses the same holder type and the layout id given by the shop template, so
        // viewType is ignored.
        return PickerValuesViewHolder(parent.inflate(menuController.shopTemplate.pickerAdapterValueItemLayoutId()), menuController)
    }

    override fun onBindViewHolder(holder: PickerValuesViewHolder, position: Int) {
        val dimensions = dimensionsList[position]
        holder.bind(dimensions, onDimensionItemSelected)
    }

    override fun getItemCount() = dimensionsList.size
}
