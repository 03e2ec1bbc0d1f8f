/*
 * Chat search screen that uses the substance-styled toolbar layout and routes title updates to
 * that toolbar. Everything else comes from BaseChatSearchFragment.
 */
package com.ralvevex.app6941.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutResId() = R.layout.fragment_chat_search_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Styles the substance toolbar together with the inherited toolbar before the base class
        // runs its own view setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance() = SubstanceChatSearchFragment()
    }
}
