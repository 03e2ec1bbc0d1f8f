package com.ralvevex.app6941.fragment.account.usernamephonesetter

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg

/**
 * Name and phone dialog whose done button has the brand-gradient background; cancel stays a plain
 * label.
 */
class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    companion object {
        @JvmStatic
        fun newInstance() = SubstanceUserDataInputDialog()
    }

    override fun getLayoutRes() = R.layout.dialog_user_data_input_substance

    override fun initButtons(cancelView: TextView, doneView: TextView) {
        doneView.background = substanceButtonBg(doneView.resources, menuController.getBrandGradient(),
                GradientDrawable.Orientation.TL_BR)
    }
}
