/*
 * Sign-in screen variant that paints its root in the brand color and underlines the sign-up suffix
 * text. The login flow itself comes from BaseSignInFragment; this class supplies its layout,
 * button and styling hooks.
 */
package com.ralvevex.app6941.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.cpb.CircularProgressButton

class BlueberrySignInFragment : BaseSignInFragment() {

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
            val fragment = BlueberrySignInFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }

    }

    /**
     * The button is looked up on each call through requireView, so calling this before the view
     * exists or after it is destroyed throws.
     */
    override fun getLoginButton(): CircularProgressButton? = requireView().findViewById(R.id.login_btn)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after the base setup, so this brand color replaces any background set there.
        rootView.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).apply {
            // The current paint flags plus underline are stored in suffixPaintFlag; the TextView's
            // own paintFlags are not changed here.
            suffixPaintFlag = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun getLayoutRes() = R.layout.fragment_login_blueberry
}
