/*
 * Builds a login screen that validates an email and a password field, fills the login button with
 * the brand colour and white text, and shows a horizontal row of social links read from the stored
 * app config. The base login activity supplies the layout hook, the edit fields and the colour
 * hooks that this class overrides.
 */
package com.ralvevex.app6941.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.WindowManager

import com.ralvevex.app6941.R
import com.ralvevex.app6941.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.util.validation.EmailValidator
import com.ralvevex.app6941.util.validation.PasswordValidator
import com.ralvevex.app6941.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {

    private val socialLinksRecycler: RecyclerView by view(R.id.social_links_recycler)

    /**
     * Chains an email check and a password check into one validator over the two edit fields
     * inherited from the base class.
     */
    override fun getValidationHelper(): BaseValidator = ValidationHelper()
            .add(EmailValidator(emailEdit))
            .add(PasswordValidator(passwordEdit))

    override fun getLayoutRes(): Int = R.layout.activity_login_two

    override fun getLoginButtonTextColor(): Int = Color.WHITE

    override fun getLoginButtonFilledColor(): Int = getBrandColor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode shifts the window so the focused field stays visible when the keyboard opens,
        // instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        socialLinksRecycler.setHasFixedSize(true)
        // The horizontal, non-reversed layout lays the social link icons out in one row from left
        // to right.
        socialLinksRecycler.setLayoutManager(LinearLayoutManager(socialLinksRecycler.context,
                LinearLayoutManager.HORIZONTAL, false))
        socialLinksRecycler.setNestedScrollingEnabled(false)

        val socialLinkAdapter = SocialLinkRecyclerAdapter(this)
        // Links with an empty URL are dropped, so a config entry without an address produces no
        // item in the row.
        socialLinkAdapter.addAll(appConfigStorage().socialLinks().filter { it.url.isNotEmpty() })
        socialLinksRecycler.adapter = socialLinkAdapter
    }

    companion object {

        fun show(context: Context) = context.startActivity(Intent(context, LoginTwoActivity::class.java))
    }
}
