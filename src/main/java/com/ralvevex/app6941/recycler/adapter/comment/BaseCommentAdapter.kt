/*
 * Keeps an ordered list of comment models for a RecyclerView, plus the id of the one comment being
 * edited; every bind passes that id to the holder so it can draw the edit state. Subclasses only
 * supply view holders. add(list) replaces the contents, while updateList appends to them.
 */
package com.ralvevex.app6941.recycler.adapter.comment

import android.support.v7.widget.RecyclerView
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app6941.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(protected val menuController: MenuController): RecyclerView.Adapter<BaseCommentViewHolder>() {

    protected val items = mutableListOf<CommentModel>()

    val isEmpty: Boolean
        get() = items.isEmpty()

    /**
     * Returns 0 when there are no items, otherwise the id of the last item in list order, which is
     * not necessarily the highest id.
     */
    val lastCommentId: Int
        get() = if (items.isEmptyOrNullCollection()) 0 else items.last().id

    private var mEditingCommentId: Int? = null

    override fun getItemCount() = items.size

    fun add(comments: List<CommentModel>): List<CommentModel> {
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
        return items
    }

    fun add(comment: CommentModel): List<CommentModel> {
        items.add(comment)
        notifyItemInserted(items.size - 1)
        return items
    }

    fun updateList(comments: List<CommentModel>) {
        items.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * Sets the text on the first item with a matching id, then clears the editing id, which
     * redraws every row. Returns null when no id matches.
     */
    fun edit(commentId: Int, newText: String): Unit? =
        items.firstOrNull{it.id == commentId}?.run {
            text = newText
            updateEditingComment(null)
        }

    /**
     * Finds the item by equality, not by id. Returns Unit when it was removed and null when it was
     * not present.
     */
    fun delete(comment: CommentModel): Unit? {
        val index = items.indexOf(comment)
        if (index != -1) {
            items.removeAt(index)
            notifyDataSetChanged()
            return Unit
        }
        return null
    }

    fun updateEditingComment(commentId: Int?) {
        mEditingCommentId = commentId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        holder.bind(items[position], mEditingCommentId)
    }
}
