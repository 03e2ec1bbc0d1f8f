/*
 * A forgot-password screen on a brand-colored background with a white circular progress button and
 * an underlined "back to sign in" suffix. It builds on BaseForgotPasswordFragment by calling
 * super.onViewCreated first, so the validator and controllers exist before it uses them. A click
 * validates the email, starts the button's progress animation and then sends the request. The
 * success and error callbacks switch the button to its result state before the base class
 * schedules the toast.
 */
package com.ralvevex.app6941.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.cpb.CircularProgressButton

import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {

        fun newInstance() = BlueberryForgotPasswordFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView.setBackgroundColor(menuController.brandColor)

        // The key listener only gets events while this view has focus, so it is made focusable in
        // touch mode and asked for focus.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Returning true consumes the back key so the default back handling does not run as well;
        // every other key returns false and keeps its normal handling.
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                loginNavigationController.goLogin()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        // The on-screen back button goes to sign-up, while the hardware back key goes to login.
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
                loginNavigationController.goSignUp() }

        val forgotPasswordButton = requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton)
        // Indeterminate mode keeps the button animating until setProgressSuccess or
        // setProgressError is called in a result callback.
        forgotPasswordButton.setIndeterminateProgressMode(true)
        forgotPasswordButton.setFilledStyle(Color.WHITE)
        forgotPasswordButton.setTextColor(brandColor)
        forgotPasswordButton.setOnClickListener { onForgotPasswordClicked() }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")

        // When validation fails, the button stays idle and no request is sent.
        if (validationHelper.isValid()) {
            requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressStart()
            makeRequest()
        }
    }

    override fun onForgotRequestSuccess() {
        // The button state is set before calling super, whose toast and navigation are handed to
        // the executor and so come after this change.
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressSuccess()
        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }

    override fun initBackToSignInSuffix() {
        // ORs the underline flag onto the existing flags, so a view with flags 0 ends up with only
        // Paint.UNDERLINE_TEXT_FLAG and any flags already set are kept; suffixColor is not set
        // here.
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun layoutRes() = R.layout.fragment_blueberry_forgot_password
}
