/*
 * A violet-styled screen for writing or editing a feed post. It gives the base new-post fragment
 * its own layout and preview view, shows the stored account's user name, and tints the send icon
 * grey or green from the description string it receives. Instances come from newInstance, which
 * puts the post being edited, or null, into the arguments under the base fragment's key.
 */
package com.ralvevex.app6941.fragment.feed.newpost

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.account.acountmodel.userName
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.feed.BaseNewPostOgView
import com.ralvevex.app6941.view.feed.violet.VioletNewPostOgView

import kotlin.jvm.JvmStatic

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {

    override val layoutRes: Int = R.layout.fragment_new_post_violet

    private val userNameView: TextView by view(R.id.userName)

    /**
     * Needs the fragment to be attached, because context!! throws when there is no context.
     */
    override fun getOgView(): BaseNewPostOgView = VioletNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The icon starts grey, the same colour initSendImageColor picks for an empty description,
        // so the icon matches an empty input from the start.
        sendImage.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.violet_grey))

        val account = menuController.accountManager.restoreAccount()
        // Shows the UNKNOWN string when no account is restored or when userName() gives null.
        userNameView.text = account?.userName() ?: getString(R.string.UNKNOWN)
    }

    override fun initSendImageColor(desc: String) {
        // Only an empty string counts as empty. For example, "" gives violet_grey, but " " gives
        // violet_green.
        val drawableColor = if (desc.isEmpty()) {
            ContextCompat.getColor(context!!, R.color.violet_grey)
        } else {
            ContextCompat.getColor(context!!, R.color.violet_green)
        }
        sendImage.drawable.colorizeDrawable(drawableColor)
    }

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): VioletNewPostFragment {
            return VioletNewPostFragment().apply {
                arguments = Bundle().apply {
                    // A null editingFeed is still stored under the key, so the arguments always
                    // carry the extra.
                    putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
                }
            }
        }
    }
}
