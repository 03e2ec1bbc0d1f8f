/*
 * Sign-in screen variant that plugs into BaseSignInFragment by supplying its layout, suffix color
 * and brand-gradient styling. It is built through newInstance, which attaches the completion
 * listener. Instead of returning a progress button to the base class, it wires the layout's own
 * loginBtn to onMainButtonClicked.
 */
package com.ralvevex.app6941.fragment.account.login

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.cpb.CircularProgressButton
import kotlinx.android.synthetic.main.fragment_login_substance.view.*

class SubstanceSignInFragment : BaseSignInFragment() {

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
            val fragment = SubstanceSignInFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_login_substance

    // No CircularProgressButton is returned; loginBtn from the layout is styled and given its
    // click handler in onViewCreated instead.
    override fun getLoginButton(): CircularProgressButton? = null

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        root.gradientRootView.setGradient(menuController.brandGradient)
        // The back arrow navigates to sign-up rather than popping the back stack.
        root.ivBack.setOnClickListener { loginNavigationController.goSignUp() }
        // The button background uses the same brand gradient as the root view, running top-left to
        // bottom-right.
        root.loginBtn.background = substanceButtonBg(resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
        root.loginBtn.setOnClickListener { onMainButtonClicked() }
    }
}
