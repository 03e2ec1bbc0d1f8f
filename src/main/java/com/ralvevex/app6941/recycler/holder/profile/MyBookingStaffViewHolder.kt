/*
 * Fills a staff row of a booking. bindModel asks the menu controller's image downloader to put the
 * named image into the round image view, then sets the staff name and comment texts.
 */
package com.ralvevex.app6941.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.appointment.AppointmentStaff

import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(root: View, private val menuController: MenuController) :
        RecyclerView.ViewHolder(root) {

    private val staffImage: CircleImageView = root.findViewById(R.id.staff_image)
    private val staffUserName: TextView = root.findViewById(R.id.staff_user_name)
    private val staffComment: TextView = root.findViewById(R.id.staff_comment)

    fun bindModel(model: AppointmentStaff) {
        // The placeholder here is a fixed drawable resource, unlike the ingredient row, which
        // takes its placeholder from the main template.
        menuController.imageDownloader.downloadArtyGeekImage(model.imageName, R.drawable.image_placeholder, staffImage)
        staffUserName.text = model.name
        staffComment.text = model.comment
    }

}
