package com.ralvevex.app6941.view.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.annotation.ColorInt
import android.support.v7.app.AlertDialog
import com.ralvevex.app6941.R
import com.ralvevex.app6941.component.stat.MarketingPopupConfig

/**
 * Asks the user to rate the app in the store. "Rate" opens the app's store page and marks the app
 * as rated, so the question isn't asked again; "Later" only closes it, and it comes back once the
 * rate counter is reached again.
 */
class RateDialogHelper(private val activity: Activity,
                       private val marketingPopupConfig: MarketingPopupConfig,
                       @ColorInt private val brandColor: Int) {

    fun show() {
        if (activity.isFinishing) {
            return
        }
        val appName = activity.getString(R.string.app_name)
        val dialog = AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.RATE_DIALOG_TITLE, appName))
                .setMessage(R.string.RATE_DIALOG_MESSAGE)
                .setPositiveButton(R.string.RATE_DIALOG_RATE) { _, _ -> rate() }
                .setNegativeButton(R.string.DIALOG_LATER, null)
                .create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(brandColor)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(brandColor)
        }
        dialog.show()
    }

    private fun rate() {
        marketingPopupConfig.setIsRatedTrue()
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName)))
        } catch (e: ActivityNotFoundException) {
            // No store app: the store page opens in a browser.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + packageName)))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    companion object {
        private const val MARKET_URL = "market://details?id="
        private const val STORE_WEB_URL = "https://play.google.com/store/apps/details?id="
    }
}
