/*
 * Purchase product row that adds nothing to the base layout binding.
 */
package com.ralvevex.app6941.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController
) : BaseMyPurchaseInfoProductViewHolder(root, menuController)
