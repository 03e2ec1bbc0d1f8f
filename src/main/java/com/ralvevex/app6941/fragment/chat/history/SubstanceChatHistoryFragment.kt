/*
 * Chat history screen in the substance style. It inflates its own layout, sets up the substance
 * toolbar wrapper around the plain toolbar, and colors the placeholder button with the brand
 * gradient. Listing and refreshing come from BaseChatHistoryFragment.
 */
package com.ralvevex.app6941.fragment.chat.history

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override val layoutRes: Int
        get() = R.layout.fragment_substance_chat_history

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The wrapper and the inner toolbar are both looked up by id in this layout.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // This variant applies a gradient to the placeholder button, while the blueberry variant
        // sets a single color.
        placeholder.setButtonColor(menuController.brandGradient)
    }

    override fun setTitle(title: String?) {
        // The title is written to the inner toolbar, not to the wrapper.
        toolbar.title = title
    }

    companion object {
        fun newInstance() = SubstanceChatHistoryFragment()
    }
}
