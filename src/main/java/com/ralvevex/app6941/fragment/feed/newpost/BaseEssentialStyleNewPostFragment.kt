/*
 * Base for new-post screens whose attachment list scrolls horizontally and whose toolbar and
 * status bar use the essential style; subclasses supply the layout and the Og view.
 */
package com.ralvevex.app6941.fragment.feed.newpost

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.view

abstract class BaseEssentialStyleNewPostFragment : BaseNewPostFragment() {
    protected val statusBar by view<View>(R.id.status_bar)
    /**
     * Horizontal and not reversed, so the first attachment sits at the left.
     */
    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The grey send icon and the toolbar are set up before the parent's setup runs, so
        // subclasses that tint the icon must do it after this method returns.
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
