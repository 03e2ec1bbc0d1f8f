/*
 * Starts the private login screen by handing the caller's context to LoginTwoActivity.show; the
 * class holds no state of its own.
 */
package com.ralvevex.app6941.model.template.privatelogin

import android.content.Context

import com.ralvevex.app6941.activity.privateapp.LoginTwoActivity
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginTwoTemplate : AbstractPrivateLoginTemplate() {
    override fun startPrivateLoginActivity(context: Context) {
        LoginTwoActivity.show(context)
    }
}
