/*
 * Fills one notification row with the acting user's avatar, full name, action text and a relative
 * time. The avatar comes either from a local drawable or from the downloader reached through the
 * menu controller. All views are looked up once, when the holder is built, and each call to bind
 * overwrites them for the current model.
 */
package com.ralvevex.app6941.recycler.holder.notification

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app6941.model.account.mynotoficationmodel.fullName
import com.ralvevex.app6941.util.getRelativeTime

import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(
        root: View,
        private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val userAvatarView: CircleImageView = root.findViewById(R.id.profile_user_avatar)
    private val userFullNameView: TextView = root.findViewById(R.id.profile_user_full_name)
    private val actionDescriptionView: TextView = root.findViewById(R.id.profile_action_description)
    private val actionTimeView: TextView = root.findViewById(R.id.profile_action_time)

    fun bind(model: MyNotificationModel) {
        // An empty or null avatar name uses the bundled user placeholder, so no download is
        // started. Any other name is handed to the downloader along with a separate drawable
        // resource.
        model.userAvatarName.let {
            if (it.isNullOrEmpty()) {
                userAvatarView.setImageResource(R.drawable.placeholder_user_image)
            } else {
                menuController.imageDownloader.downloadArtyGeekImage(it, R.drawable.image_placeholder, userAvatarView)
            }
        }
        // The full name comes from the model's fullName extension, not from a single stored field.
        userFullNameView.text = model.fullName()
        actionDescriptionView.text = model.action
        // The raw action time is turned into relative text by the getRelativeTime extension.
        actionTimeView.text = model.actionTime.getRelativeTime()
    }
}
