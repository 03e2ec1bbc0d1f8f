/*
 * Lists the options of one dimension in the picker dialog, one row per option. Row holders come
 * from the shop template held by the menu controller. Each row's tap result is passed straight on
 * to the given listener with the option and its selection flag. The options list is read on each
 * call, and the adapter has no method to replace it or to notify of changes.
 */
package com.ralvevex.app6941.recycler.adapter.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.DimensionsModel
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BaseDialogPickerViewHolder
import com.ralvevex.app6941.view.ItemPickerView

class OptionRecyclerAdapter(private val dimensionsModel: DimensionsModel,
                            private val onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected,
                            private val menuController: MenuController) : RecyclerView.Adapter<BaseDialogPickerViewHolder>() {

    /**
     * viewType is the value from getItemViewType, so only the two constants below can reach these
     * branches.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDialogPickerViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_COLOR -> {
                menuController.shopTemplate.getDialogPickerColorViewHolder(layoutInflater, parent, menuController)
            }
            VIEW_TYPE_TEXT -> {
                menuController.shopTemplate.getDialogPickerTextViewHolder(layoutInflater, parent, menuController)
            }
            else -> {
                throw IllegalStateException("There's no type that matches $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseDialogPickerViewHolder, position: Int) {
        // The lambda forwards the holder's callback unchanged, so all selection logic lives in the
        // listener.
        holder.bind(dimensionsModel.options[position]) { dimensionsItemModel, isSelected ->
            onDimensionItemSelected.onItemSelected(dimensionsItemModel, isSelected)
        }
    }

    // Option type 0 is shown as a colour, types 1..8 as text
    override fun getItemViewType(position: Int) =
            when (dimensionsModel.options[position].optionType) {
                0 -> VIEW_TYPE_COLOR
                in 1..8 -> VIEW_TYPE_TEXT
                else -> {
                    // Option types below 0 or above 8 fail when the row is laid out, and the
                    // message names the whole dimension model rather than the option.
                    throw IllegalStateException("Unknown item type for $dimensionsModel")
                }
            }

    /**
     * An empty options list gives an empty picker.
     */
    override fun getItemCount() = dimensionsModel.options.size

    companion object {

        /**
         * These ids are view types, not option types: option type 0 gives VIEW_TYPE_COLOR, which
         * is 1.
         */
        private const val VIEW_TYPE_TEXT = 0
        private const val VIEW_TYPE_COLOR = 1
    }
}
