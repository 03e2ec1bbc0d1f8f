/*
 * Styles a forgot-password screen with the brand gradient and sends the hardware back key to the
 * login screen. All setup runs in onViewCreated after the base fragment has built the view. The
 * submit button triggers makeRequest, which the base fragment provides.
 */
package com.ralvevex.app6941.fragment.account.forgotpassword

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.substance.SubstanceGradientFrame

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {
        fun newInstance(): SubstanceForgotPasswordFragment {
            return SubstanceForgotPasswordFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {
            // The root must be focusable in touch mode and hold focus, or the key listener below
            // never receives the back key.
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                    // Back is consumed by returning true, so the default back handling does not
                    // also run; every other key returns false and falls through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        loginNavigationController.goLogin()
                        return true
                    }
                    return false
                }
            })
        }

        requireView().findViewById<SubstanceGradientFrame>(R.id.forgotPasswordRoot).apply {
            setGradient(menuController.brandGradient)
        }

        requireView().findViewById<ImageView>(R.id.ivBack).apply {
            // INVISIBLE rather than GONE keeps the icon's space in the layout while hiding it.
            visibility = View.INVISIBLE
        }

        requireView().findViewById<Button>(R.id.forgotPasswordBtn).apply {
            // The button background is built from the same brand gradient as the root, drawn
            // top-left to bottom-right.
            background = resources.substanceButtonBg(menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
            setOnClickListener { makeRequest() }
        }
    }

    public override fun initBackToSignInSuffix() {
        // The back-to-sign-in suffix takes the plain brand color instead of any other style.
        suffixColor = brandColor
    }

    override fun layoutRes() = R.layout.fragment_substance_forgot_password
}
