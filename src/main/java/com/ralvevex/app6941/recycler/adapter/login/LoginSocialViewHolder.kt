/*
 * Binds one login option to its icon. Active options get the main template's background, and
 * inactive ones get the social_icon_inactive_bg colour on their background shape. The logo is
 * downloaded from the model's iconPath, with a placeholder drawable shown meanwhile. A tap on the
 * icon passes the model to the listener supplied by the adapter.
 */
package com.ralvevex.app6941.recycler.adapter.login

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.model.network.LoginTypeModel
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape

class LoginSocialViewHolder(itemView: View, private val baseContract: BaseContract,
                            private val listener: (LoginTypeModel) -> Unit) : RecyclerView.ViewHolder(itemView) {

    private val socialLoginIv: ImageView = itemView.findViewById(R.id.socialLoginIv)

    fun bind(loginTypesModel: LoginTypeModel) {
        loadBackground(loginTypesModel.isActive)
        loadSocialLogo(loginTypesModel.iconPath)
        // The listener is set on every bind, so a recycled holder reports the model it now shows,
        // not the one it was first bound to.
        socialLoginIv.setOnClickListener { listener(loginTypesModel) }
    }

    private fun loadBackground(active: Boolean) {
        if (active) {
            baseContract.mainTemplate.loadViewBackground(socialLoginIv, baseContract)
        } else {
            socialLoginIv.colorizeBackgroundShape(ContextCompat.getColor(socialLoginIv.context, R.color.social_icon_inactive_bg))
        }
    }

    private fun loadSocialLogo(iconPath: String) {
        baseContract.imageDownloader
                .downloadSimpleImage(iconPath, R.drawable.ic_social_placeholder, socialLoginIv)
    }
}
