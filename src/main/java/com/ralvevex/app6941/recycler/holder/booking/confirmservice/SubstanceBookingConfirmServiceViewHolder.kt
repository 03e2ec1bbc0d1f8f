/*
 * Reuses the main-style confirm-service binding as is, with no additions or overrides.
 */
package com.ralvevex.app6941.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController

class SubstanceBookingConfirmServiceViewHolder(root: View, menuController: MenuController) :
        MainStylesBookingConfirmServiceViewHolder(root, menuController)
