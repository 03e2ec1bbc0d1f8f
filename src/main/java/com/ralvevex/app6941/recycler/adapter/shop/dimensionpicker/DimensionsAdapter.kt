/*
 * Keeps the list of chosen options for a product and shows one row per option, picking a colour or
 * a text row from the option's type. The list is replaced through addAll, edited one option at a
 * time through addOrRemoveOption, and read back through getSelectedOptions.
 * setPreviousSelectedOptions marks entries in that list as selected against the available
 * dimension values. Row views come from the shop template, so it decides the layout of each row
 * type.
 */
package com.ralvevex.app6941.recycler.adapter.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app6941.model.shop.DimensionsModel
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

class DimensionsAdapter(private val template: AbstractShopTemplate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds at most one option per name when filled through cleverAdd, but addAll copies whatever
     * list it is given.
     */
    private val selectedOptions = ArrayList<Option>()

    /**
     * Returns the live list, not a copy, so changes made by the caller change what is shown.
     */
    fun getSelectedOptions() = selectedOptions

    fun addAll(optionList: ArrayList<Option>) {
        selectedOptions.clear()
        selectedOptions.addAll(optionList)
        notifyDataSetChanged()
    }

    /**
     * For each model, a selected option that the model's options contain, and that shares a value
     * with one of them, gets its own state set to SELECTED; the model's entry is left unchanged. A
     * redraw is requested only when isUpdateSelected is true, and then once per model.
     */
    fun setPreviousSelectedOptions(availableDimensionValues: List<DimensionsModel>, isUpdateSelected: Boolean) {
        for (model in availableDimensionValues) {
            val options = model.options
            selectedOptions.filter { options.contains(it) }.forEach { option ->
                options.find { it.value == option.value }?.let {
                    option.pickerValueState = PickerValueState.SELECTED
                }
            }
            if (isUpdateSelected) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * isSelected is the state before the tap: a selected option is removed and an unselected one
     * is added. Neither path notifies the adapter, so the caller must redraw.
     */
    fun addOrRemoveOption(option: Option, isSelected: Boolean) {
        if (isSelected) {
            selectedOptions.remove(option)
        } else {
            cleverAdd(option)
        }
    }

    /**
     * Replaces any option with the same name, so picking size L after [size M, colour Red] leaves
     * [colour Red, size L] rather than both sizes; the new option always goes to the end.
     */
    private fun cleverAdd(optionToAdd: Option) {
        val toRemove = ArrayList<Option>()
        selectedOptions.filterTo(toRemove) { it.name == optionToAdd.name }
        selectedOptions.removeAll(toRemove)
        selectedOptions.add(optionToAdd)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_TEXT -> template.getDimensionTextViewHolder(layoutInflater, parent)
            VIEW_TYPE_COLOR -> template.getDimensionColorViewHolder(layoutInflater, parent)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Only the last row hides its divider, e.g. with 3 options only position 2 does.
        val hideDivider = position == itemCount - 1

        val option = selectedOptions[position]

        when (viewType) {
            VIEW_TYPE_TEXT -> (holder as BaseDimensionViewHolder).bind(option, hideDivider)
            VIEW_TYPE_COLOR -> (holder as BaseDimensionViewHolder).bind(option, hideDivider)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val optionEntry = selectedOptions[position]
        // Option type 0 is shown as a colour, types 1..8 as text
        return when (optionEntry.optionType) {
            0 -> VIEW_TYPE_COLOR
            in 1..8 -> VIEW_TYPE_TEXT
            else -> throw IllegalStateException("Unknown item type for $optionEntry")
        }
    }

    override fun getItemCount() = selectedOptions.size

    companion object {

        /**
         * View type ids are not option types: option type 0 maps to VIEW_TYPE_COLOR, which is 1.
         */
        private const val VIEW_TYPE_TEXT = 0
        private const val VIEW_TYPE_COLOR = 1
    }
}
