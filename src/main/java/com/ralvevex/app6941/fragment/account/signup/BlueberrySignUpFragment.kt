/*
 * Sign-up screen variant that inflates the blueberry layout and binds its progress button through
 * the view delegate. After the base setup, it paints the root layout in the menu controller's
 * brand color and underlines the sign-in suffix through suffixPaintFlag. BaseSignUpFragment runs
 * the sign-up flow; this subclass only supplies the layout, the button and the styling.
 */
package com.ralvevex.app6941.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.cpb.CircularProgressButton

class BlueberrySignUpFragment : BaseSignUpFragment() {

    override val signUpButton: CircularProgressButton by view(R.id.sign_up_btn)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout.setBackgroundColor(menuController.brandColor)
    }

    override fun layoutRes() = R.layout.fragment_blueberry_signup

    override fun initSuffixStyle() {
        val goToSignInSuffix = requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix)
        // Combines the TextView's current paint flags with underline by bitwise or, so flags that
        // are already set stay on.
        suffixPaintFlag = goToSignInSuffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener) : BlueberrySignUpFragment {
            val fragment = BlueberrySignUpFragment()
            fragment.setOnLoginCompletedListener(listener)
            return fragment
        }
    }
}
