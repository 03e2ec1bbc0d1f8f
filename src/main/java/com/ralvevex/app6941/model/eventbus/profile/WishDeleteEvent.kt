/*
 * Holds a single WishModel; data-class equality and copy use it.
 */
package com.ralvevex.app6941.model.eventbus.profile

import com.ralvevex.app6941.model.history.WishModel

data class WishDeleteEvent(val wish: WishModel)
