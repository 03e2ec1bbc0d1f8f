package com.ralvevex.app6941.recycler.holder.chat

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The header row between the conversations found and the other people found; its layout holds
 * only fixed content.
 */
class ChatSearchDelimeterViewHolder(root: View) : RecyclerView.ViewHolder(root)
