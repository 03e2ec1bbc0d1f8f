/*
 * Shows the attachments of a post being written, one row per FeedAttachment, using a row layout
 * taken from the feed template. Each row holder receives the menu controller and both listeners,
 * so crop and delete taps are passed back to whoever owns the adapter.
 */
package com.ralvevex.app6941.recycler.adapter.feed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.file.FeedAttachment
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.recycler.holder.feed.PostAttachmentViewHolder

/**
 * The adapter keeps a reference to the caller's mutable list and never changes it, so whoever adds
 * or removes attachments must also call the notify methods.
 */
class PostAttachmentAdapter(private val attachments: MutableList<FeedAttachment>,
                            private val menuController: MenuController,
                            private val onAttachmentCropClickedListener: OnAttachmentCropClickedListener,
                            private val onAttachmentDeleteClickedListener: OnAttachmentDeleteClickedListener)
    : RecyclerView.Adapter<PostAttachmentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAttachmentViewHolder {
        // The layout is looked up on each inflation, so it follows whatever template the
        // controller returns at that moment.
        val itemView = LayoutInflater.from(parent.context).inflate(menuController.getFeedTemplate().getNewPostAttachmentLayoutRes(),
                parent, false)
        return PostAttachmentViewHolder(itemView, menuController,
                onAttachmentCropClickedListener, onAttachmentDeleteClickedListener)
    }

    override fun onBindViewHolder(holder: PostAttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    interface OnAttachmentCropClickedListener {
        fun onAttachmentCropClicked(attachment: AttachmentModel)
    }

    interface OnAttachmentDeleteClickedListener {
        fun onAttachmentDeleteClicked(attachment: FeedAttachment)
    }

}
