/*
 * Staff row with a fixed image. The background shape of that image is tinted with the brand colour
 * once, when the holder is created.
 */
package com.ralvevex.app6941.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app6941.util.extension.android.view

class BookingStaffAnyViewHolder(root: View, menuController: MenuController) : BaseBookingStaffViewHolder(root) {

    private val imageView by view<ImageView>(R.id.image)

    init {
        // This runs in init rather than on bind because the colour does not depend on the bound
        // item. The inherited bind still sets selection.
        imageView.colorizeBackgroundShape(menuController.getBrandColor())
    }
}
