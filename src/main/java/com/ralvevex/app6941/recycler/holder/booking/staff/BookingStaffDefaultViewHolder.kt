/*
 * Binds a staff member into a row. The base class sets the selection mark first, and then the
 * avatar and name are filled in.
 */
package com.ralvevex.app6941.recycler.holder.booking.staff

import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.Staff
import com.ralvevex.app6941.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

class BookingStaffDefaultViewHolder(root: View, private val menuController: MenuController) : BaseBookingStaffViewHolder(root) {

    private val imageView by view<CircleImageView>(R.id.image)
    private val nameView by view<TextView>(R.id.name)

    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)

        val imagePath = staff.image
        // A non-empty path is downloaded, with image_placeholder passed to the downloader. A null
        // or empty path shows the local placeholder_user_image instead.
        if (!imagePath.isNullOrEmpty()) {
            // The non-null assertion holds because the check above has already excluded null.
            menuController.imageDownloader.downloadArtyGeekImage(imagePath!!, R.drawable.image_placeholder, imageView)
        } else {
            imageView.setImageResource(R.drawable.placeholder_user_image)
        }
        nameView.text = staff.name
    }
}
