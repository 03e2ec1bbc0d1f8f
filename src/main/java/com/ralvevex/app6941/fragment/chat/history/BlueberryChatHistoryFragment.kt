/*
 * Chat history screen in the blueberry style. It inflates its own layout, styles the toolbar and
 * status bar from the menu controller, and tints the placeholder with the brand color. Everything
 * else comes from BaseChatHistoryFragment.
 */
package com.ralvevex.app6941.fragment.chat.history

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatHistoryFragment : BaseChatHistoryFragment() {

    private val statusBar by view<View>(R.id.statusBar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override val layoutRes: Int
        get() = R.layout.fragment_blueberry_chat_history

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup runs first, and the styling below then uses its inherited menuController and
        // placeholder.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)
    }

    override fun setTitle(title: String?) {
        // The title goes only to this layout's toolbar, and a null title leaves it blank.
        toolbar.title = title
    }

    companion object {
        fun newInstance() = BlueberryChatHistoryFragment()
    }
}
