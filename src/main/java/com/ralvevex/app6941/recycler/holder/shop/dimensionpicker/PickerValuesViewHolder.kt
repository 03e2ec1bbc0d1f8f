/*
 * Shows one dimension as a titled horizontal list: its title goes on the TitleListView and its
 * values into a new OptionRecyclerAdapter, which also gets the selection callback and the
 * constructor's menu controller.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.DimensionsModel
import com.ralvevex.app6941.recycler.adapter.shop.dimensionpicker.OptionRecyclerAdapter
import com.ralvevex.app6941.view.ItemPickerView
import com.ralvevex.app6941.view.TitleListView

class PickerValuesViewHolder(itemView: View,
                             private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    /**
     * A null model binds nothing, leaving the views as they were.
     */
    fun bind(dimensionsModel: DimensionsModel?, onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected) {
        dimensionsModel?.let {
            initTitleListView(it, onDimensionItemSelected)
        }
    }

    private fun initTitleListView(dimensionsModel: DimensionsModel, onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected) = with(itemView){
        val pickerItem = findViewById<TitleListView>(R.id.pickerItem)
        pickerItem.setTitle(dimensionsModel.title)
        // A new horizontal, non-reversed layout manager and adapter are built on every bind, so a
        // recycled holder shows only the current model.
        pickerItem.initRecycler(LinearLayoutManager(pickerItem.context, LinearLayoutManager.HORIZONTAL, false),
                OptionRecyclerAdapter(dimensionsModel, onDimensionItemSelected, menuController))
    }

}
