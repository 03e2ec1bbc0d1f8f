/*
 * Concrete login screen using activity_login_one, with a white filled button, black button text
 * and an app name label. Its validator checks the email and password fields, and each reports to
 * its own error label using the default and error colours from resources. show opens this screen.
 */
package com.ralvevex.app6941.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.util.validation.EmailValidator
import com.ralvevex.app6941.util.validation.PasswordValidator
import com.ralvevex.app6941.util.validation.ValidationHelper

class LoginOneActivity: BasePrivateLoginActivity() {

    private val appNameView: TextView by view(R.id.app_name_view)
    private val emailErrorView: TextView by view(R.id.email_error_label)
    private val passwordErrorView: TextView by view(R.id.password_error_label)

    /**
     * A fresh ValidationHelper is built on each call, and a call happens on every login click, so
     * the colours are read from resources each time.
     */
    override fun getValidationHelper(): BaseValidator {
        return ValidationHelper()
            .add(EmailValidator(
                    emailEdit,
                    null,
                    emailErrorView,
                    ContextCompat.getColor(this, R.color.login_one_default_color),
                    ContextCompat.getColor(this, R.color.login_one_error_color)
            ))
            .add(PasswordValidator(
                    passwordEdit,
                    null,
                    passwordErrorView,
                    ContextCompat.getColor(this, R.color.login_one_default_color),
                    ContextCompat.getColor(this, R.color.login_one_error_color)
            ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate sets the content view, so appNameView can only be filled after it.
        super.onCreate(savedInstanceState)
        appNameView.text = getString(R.string.app_name)
    }

    override fun getLayoutRes(): Int = R.layout.activity_login_one

    override fun getLoginButtonFilledColor(): Int = Color.WHITE

    override fun getLoginButtonTextColor(): Int = Color.BLACK

    companion object {

        /**
         * Starts this activity with a plain explicit intent that carries no extras or flags.
         */
        fun show(context: Context) {
            val intent = Intent(context, LoginOneActivity::class.java)
            context.startActivity(intent)
        }
    }
}
