/*
 * Starts the private login screen by handing the caller's context to LoginOneActivity.show; the
 * class holds no state of its own.
 */
package com.ralvevex.app6941.model.template.privatelogin

import android.content.Context

import com.ralvevex.app6941.activity.privateapp.LoginOneActivity
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginOneTemplate : AbstractPrivateLoginTemplate() {
    override fun startPrivateLoginActivity(context: Context) {
        LoginOneActivity.show(context)
    }
}
