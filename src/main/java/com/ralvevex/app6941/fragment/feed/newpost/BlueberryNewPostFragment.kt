/*
 * Blueberry new-post screen built on the essential-style base, with its own layout and Og view.
 * The send icon starts in the brand colour and turns blueberry blue once the description has text.
 */
package com.ralvevex.app6941.fragment.feed.newpost

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.view.feed.BaseNewPostOgView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {
    override val layoutRes = R.layout.fragment_new_post_blueberry

    override fun getOgView(): BaseNewPostOgView {
        // Throws if the fragment is not attached to a context.
        return BlueberryNewPostOgView(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent runs first, so the grey drawable it sets is already in place when this tints
        // it.
        super.onViewCreated(view, savedInstanceState)
        sendImage.drawable.colorizeDrawable(menuController.brandColor)
    }

    override fun initSendImageColor(desc: String) {
        // An empty description such as "" gives the brand colour, while "hi" gives blueberry blue.
        val color = if (desc.isEmpty()) menuController.brandColor
        else ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
        sendImage.drawable.colorizeDrawable(color)
    }

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment {
            val fragment = BlueberryNewPostFragment()
            val bundle = Bundle()
            // The editing feed may be null and is stored as it is under the key shared with the
            // base class.
            bundle.putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = bundle
            return fragment
        }
    }
}
