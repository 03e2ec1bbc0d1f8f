/*
 * Base for booking staff rows. It holds the selection mark, found lazily through the view
 * delegate, and shows the mark only for a selected row.
 */
package com.ralvevex.app6941.recycler.holder.booking.staff

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

abstract class BaseBookingStaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val selectedView by view<ImageView>(R.id.selected_view)

    /**
     * This method is not open, so subclasses add their own bind overload and call this from it.
     */
    @CallSuper
    fun bind(isSelected: Boolean) {
        selectedView.setVisible(isSelected)
    }
}
