/*
 * Shows the options of a cart product in a RecyclerView as two kinds of rows, text options and
 * color options. The caller chooses the layout for each kind. addAll replaces the held options,
 * and getItemViewType maps each option's optionType to one of the two view types.
 * onCreateViewHolder then builds the matching holder from the matching layout, and
 * onBindViewHolder casts the holder back to that kind to bind the option.
 */
package com.ralvevex.app6941.recycler.adapter.shop.cart

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app6941.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class CartOptionRecyclerAdapter(@LayoutRes private val textTypeLayoutId: Int,
                                @LayoutRes private val colorTypeLayoutId: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view type ids are returned by getItemViewType and matched again in onCreateViewHolder
     * and onBindViewHolder.
     */
    private var TEXT_VIEW_TYPE = 0
    private val COLOR_VIEW_TYPE = 1

    private val optionList = ArrayList<Option>()

    /**
     * The held list is cleared before copying, so each call replaces the options rather than
     * appending, and the whole list is redrawn. An empty list leaves the adapter with no rows.
     */
    fun addAll(optionList: ArrayList<Option>) {
        this.optionList.clear()
        this.optionList.addAll(optionList)
        notifyDataSetChanged()
    }

    /**
     * Any other optionType throws, so an option of type 9, for example, fails as soon as the
     * RecyclerView asks for its row's type.
     */
    override fun getItemViewType(position: Int): Int {
        // Option type 0 is shown as a color option, types 1..8 as text options
        return when (optionList[position].optionType) {
            0 -> COLOR_VIEW_TYPE
            1, 2, 3, 4, 5, 6, 7, 8 -> TEXT_VIEW_TYPE
            else -> throw IllegalArgumentException("Option type not found")
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each view type uses the layout id given at construction.
        return when (viewType) {
            TEXT_VIEW_TYPE -> {
                val layoutId = textTypeLayoutId
                ItemSubstanceTextOptionViewHolder(viewGroup.inflate(layoutId))
            }
            COLOR_VIEW_TYPE -> {
                val layoutId = colorTypeLayoutId
                ItemSubstanceColorOptionViewHolder(viewGroup.inflate(layoutId))
            }
            else -> {
                throw IllegalStateException("There's no type that matches $viewType")
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the option, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        val type = getItemViewType(position)
        val item = optionList[position]
        if (type == TEXT_VIEW_TYPE) {
            (viewHolder as ItemSubstanceTextOptionViewHolder).bind(item)
        } else if (type == COLOR_VIEW_TYPE) {
            (viewHolder as ItemSubstanceColorOptionViewHolder).bind(item)
        }
    }

    override fun getItemCount() = optionList.size

}
