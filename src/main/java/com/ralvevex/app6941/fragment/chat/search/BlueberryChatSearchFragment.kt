/*
 * Picks the Blueberry chat search layout and, once the base has built the list and presenter,
 * passes the toolbar and the layout's status bar strip to the shared essential-style helper.
 */
package com.ralvevex.app6941.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar

/**
 * Blueberry style: plain toolbar and status bar tinted by the menu controller.
 */
class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    private val statusBar: View by view(R.id.statusBar)

    override fun getLayoutResId() = R.layout.fragment_chat_search_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, so the toolbar view exists and menuController was already set in
        // onAttach.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {
        fun newInstance() = BlueberryChatSearchFragment()
    }
}
