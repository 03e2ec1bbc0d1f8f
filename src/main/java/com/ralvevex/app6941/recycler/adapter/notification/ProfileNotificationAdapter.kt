/*
 * Shows the user's notifications as a list. Each row inflated from item_my_notification gets the
 * shared MenuController and the model at its position. Rows only change when setNotification swaps
 * in a new list.
 */
package com.ralvevex.app6941.recycler.adapter.notification

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app6941.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class ProfileNotificationAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileNotificationViewHolder>() {

    private val notifications = mutableListOf<MyNotificationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ProfileNotificationViewHolder(parent.inflate(R.layout.item_my_notification), menuController)

    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) = holder.bind(notifications[position])

    override fun getItemCount() = notifications.size

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not show until this is called again. The whole list is then redrawn.
     */
    fun setNotification(modelList: List<MyNotificationModel>) {
        notifications.clear()
        notifications.addAll(modelList)
        notifyDataSetChanged()
    }
}
