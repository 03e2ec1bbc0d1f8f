/*
 * Supplies the menu controller's feed template; since the base calls this during construction, the
 * !! throws there if none is set.
 */
package com.ralvevex.app6941.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractFeedTemplate

class FeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate(): AbstractFeedTemplate = menuController.feedTemplate!!
}
