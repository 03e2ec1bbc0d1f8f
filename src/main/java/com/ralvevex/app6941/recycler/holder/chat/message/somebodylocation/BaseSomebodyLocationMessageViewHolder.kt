package com.ralvevex.app6941.recycler.holder.chat.message.somebodylocation

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.MemberType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app6941.util.getDefaultTime
import com.ralvevex.app6941.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

/**
 * Shows a location sent by another chat member: avatar, address and send time. A tap on the
 * bubble asks the chat room to open the map at the location's coordinates.
 */
abstract class BaseSomebodyLocationMessageViewHolder(root: View,
                                                     protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName,
                R.drawable.placeholder_user_image, userLogo)
        // Set on every bind, so a recycled holder never keeps the address of another message.
        addressTv.text = model.location?.address
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageContainer.setOnClickListener {
            // Nothing is posted when the location or its coordinates are missing.
            model.location?.coordinates?.also { EventBus.getDefault().post(OpenMapEvent(it)) }
        }
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only client members have a profile to open.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
