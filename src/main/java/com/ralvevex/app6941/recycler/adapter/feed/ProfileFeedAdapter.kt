/*
 * Feed adapter for the profile screen. It keeps all of BaseFeedAdapter's behaviour and only swaps
 * in the controller's profile feed template.
 */
package com.ralvevex.app6941.recycler.adapter.feed

import android.content.Context
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate(): AbstractFeedTemplate {
        return menuController.getProfileFeedTemplate()
    }

}
