/*
 * A chat room screen built on BaseChatRoomFragment, supplying its own layout, toolbar setup and
 * title handling through overrides. newInstance stores the conversation in the arguments bundle
 * before the fragment is returned. Once the base onViewCreated has run, the message field gets a
 * hint.
 */
package com.ralvevex.app6941.fragment.chat.room

import android.os.Bundle
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    companion object {
        fun newInstance(conversationData: ChatConversationData): BlueberryChatRoomFragment {
            val fragment = BlueberryChatRoomFragment()
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }

    override fun setToolbarTitle(title: String) = toolbar.setTitle(title)

    /**
     * view!! throws if this runs while the fragment has no view, so it must only be called between
     * view creation and destruction; the status bar is found in the fragment's root view.
     */
    override fun initToolbar() = initEssentialStyleToolbarAndStatusBar(menuController, toolbar,
            view!!.findViewById<View>(R.id.statusBar))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() = messageEdit.setHint(R.string.TYPE_MESSAGE_HERE)

    override fun getLayoutResId(): Int = R.layout.fragment_chat_room_blueberry
}
