package com.ralvevex.app6941.view.dialog

import android.app.Activity
import android.content.DialogInterface
import android.support.annotation.ColorInt
import android.support.v7.app.AlertDialog
import com.ralvevex.app6941.R
import com.ralvevex.app6941.component.stat.MarketingPopupConfig
import com.ralvevex.app6941.util.startShareTextIntent

/**
 * Offers to share the app with friends. "Share" opens the system share sheet with an invitation
 * and the app's link and marks the app as shared, so the offer isn't made again; "Later" only
 * closes it.
 */
class ShareDialogHelper(private val activity: Activity,
                        private val marketingPopupConfig: MarketingPopupConfig,
                        @ColorInt private val brandColor: Int,
                        private val appLink: String?) {

    fun show() {
        if (activity.isFinishing) {
            return
        }
        val appName = activity.getString(R.string.app_name)
        val dialog = AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.SHARE_DIALOG_TITLE, appName))
                .setMessage(R.string.SHARE_DIALOG_MESSAGE)
                .setPositiveButton(R.string.SHARE) { _, _ -> share(appName) }
                .setNegativeButton(R.string.DIALOG_LATER, null)
                .create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(brandColor)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(brandColor)
        }
        dialog.show()
    }

    private fun share(appName: String) {
        marketingPopupConfig.setIsSharedTrue()
        val invitation = activity.getString(R.string.SHARE_APP_INVITATION, appName)
        val text = if (appLink.isNullOrEmpty()) invitation else "$invitation $appLink"
        startShareTextIntent(activity, text)
    }
}
