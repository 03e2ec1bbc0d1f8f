/*
 * Sign-up screen variant for the substance layout. It has no progress button, so signUpButton
 * returns null, and a plain Button with id signUpBtn is wired to onMainButtonClicked instead.
 * After the base setup, the root frame gets the brand gradient, the back arrow is hidden, and the
 * button gets a gradient background running from top-left to bottom-right. The sign-in suffix is
 * styled by the brand color rather than by an underline.
 */
package com.ralvevex.app6941.fragment.account.signup

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.cpb.CircularProgressButton
import com.ralvevex.app6941.view.substance.SubstanceGradientFrame

class SubstanceSignUpFragment : BaseSignUpFragment() {

    override val signUpButton: CircularProgressButton?
        get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SubstanceGradientFrame>(R.id.signUpRootLayout).setGradient(menuController.brandGradient)
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so neighbouring views
        // do not shift.
        requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.signUpBtn)?.background = substanceButtonBg(resources,
                menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
        requireView().findViewById<Button>(R.id.signUpBtn).setOnClickListener { onMainButtonClicked() }
    }

    override fun layoutRes() = R.layout.fragment_substance_signup

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    companion object {

        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): SubstanceSignUpFragment {
            val fragment = SubstanceSignUpFragment()
            fragment.setOnLoginCompletedListener(listener)
            return fragment
        }
    }
}
