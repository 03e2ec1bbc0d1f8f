package com.ralvevex.app6941.fragment.account.usernamephonesetter

import android.widget.TextView

import com.ralvevex.app6941.R

/**
 * Name and phone dialog whose cancel and done labels take the brand colour.
 */
class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {
        @JvmStatic
        fun newInstance() = BlueberryUserDataInputDialog()
    }

    override fun getLayoutRes() = R.layout.dialog_user_data_input_blueberry

    override fun initButtons(cancelView: TextView, doneView: TextView) {
        val brandColor = menuController.getBrandColor()
        cancelView.setTextColor(brandColor)
        doneView.setTextColor(brandColor)
    }
}
