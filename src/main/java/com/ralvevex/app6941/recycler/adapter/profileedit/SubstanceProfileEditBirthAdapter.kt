/*
 * Shows a list of text items and highlights the one last tapped. A tap marks its row as selected,
 * asks the list to redraw both the new and the old selected rows, then passes the position to the
 * callback given at construction. setItems replaces every item, but the selection is kept as a
 * bare position, not tied to an item.
 */
package com.ralvevex.app6941.recycler.adapter.profileedit

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(private val onProfileEditBirthClickListener: (Int) -> Unit)
    : RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {

    companion object {
        /**
         * Means nothing is highlighted, since no real position equals -1 in onBindViewHolder.
         */
        private const val NO_SELECTED_POSITION = -1
    }

    private val items = mutableListOf<CharSequence>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SubstanceProfileEditBirthViewHolder {
        return SubstanceProfileEditBirthViewHolder(viewGroup.inflate(R.layout.item_profile_edit_birth_substance))
    }

    override fun onBindViewHolder(viewHolder: SubstanceProfileEditBirthViewHolder, position: Int) {
        val data = items[position]
        viewHolder.bind(data, lastSelectedPosition == position)
        // The listener captures the position from this bind, so it stays correct only until the
        // row is bound again.
        viewHolder.itemView.setOnClickListener {
            selectItem(position)
            onProfileEditBirthClickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(newItems: List<CharSequence>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Rebinds run on a later layout pass, after lastSelectedPosition is updated, so the old row
     * binds unselected and the new one selected.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
