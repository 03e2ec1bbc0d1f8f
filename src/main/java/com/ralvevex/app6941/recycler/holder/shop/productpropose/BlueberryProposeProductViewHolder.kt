/*
 * Proposed-product cell that uses the base binding unchanged, with no extra views or behaviour.
 */
package com.ralvevex.app6941.recycler.holder.shop.productpropose

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController

class BlueberryProposeProductViewHolder(itemView: View, menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController)
