/*
 * Wires a login button so that it opens the login or sign-up screen, and gives subclasses a hook
 * to adjust that button each time a model is bound.
 */
package com.ralvevex.app6941.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel

abstract class BaseFeedUnavailableView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var loginButton: TextView

    override fun init() {
        super.init()
        loginButton = findViewById(R.id.login_button)
        // Opens login or sign-up and needs menuController to be set before the first tap.
        loginButton.setOnClickListener {
            menuController.getNavigationController().goLoginSignUp()
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initLoginButton(loginButton)
    }

    /**
     * Called after super.bindModel on every bind, always with the same button. The default does
     * nothing, so subclasses override it to change the button for each item.
     */
    protected open fun initLoginButton(loginButton: TextView) { }
}
