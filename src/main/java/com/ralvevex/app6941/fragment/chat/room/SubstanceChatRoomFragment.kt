/*
 * A chat room screen built on BaseChatRoomFragment, using a collapsible toolbar layout in place of
 * the plain toolbar. newInstance stores the conversation in the arguments bundle. substanceToolbar
 * comes from R.id.substance_toolbar through the view delegate. After the base onViewCreated runs,
 * the message field is padded evenly and the toolbar is collapsed.
 */
package com.ralvevex.app6941.fragment.chat.room

import android.os.Bundle
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    companion object {
        fun newInstance(conversationData: ChatConversationData): SubstanceChatRoomFragment {
            val fragment = SubstanceChatRoomFragment()
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }

    /**
     * The title goes to the collapsible layout rather than to the base toolbar.
     */
    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    /**
     * The layout and the base toolbar are both passed so the helper can set them up together.
     */
    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditTextPadding()
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() {
        // getDimensionPixelSize converts the dimension to whole pixels, and that single value is
        // applied to all four sides.
        val padding = resources.getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        messageEdit.setPadding(padding, padding, padding, padding)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_chat_room_substance
}
