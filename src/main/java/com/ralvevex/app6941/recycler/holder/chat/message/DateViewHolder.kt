/*
 * Shows a chat date separator: bind converts the item's java.util.Date into a Joda LocalDateTime
 * in the default time zone and writes its formatted text into the chat_date label.
 */
package com.ralvevex.app6941.recycler.holder.chat.message

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.chat.DateItem
import com.ralvevex.app6941.util.getDefaultDateWithDefaultLocale

import org.joda.time.LocalDateTime

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val chatDate = itemView.findViewById(R.id.chat_date) as TextView

    fun bind(dateItem: DateItem) {
        val date: LocalDateTime = LocalDateTime.fromDateFields(dateItem.date)
        chatDate.text = getDefaultDateWithDefaultLocale(date)
    }
}
