package com.ralvevex.app6941.model

import android.support.annotation.DrawableRes
import com.ralvevex.app6941.model.settings.NavigationItem

/**
 * One row of the navigation drawer. The back-to-admin row has a null type and -1 as its item id;
 * counter is the unread badge value and is changed in place when new messages arrive.
 */
class DrawerItem(@DrawableRes val iconId: Int?,
                 val title: String?,
                 val type: NavigationItem.MenuType?,
                 val itemId: Int,
                 var counter: Int,
                 val onClickedListener: Runnable)
