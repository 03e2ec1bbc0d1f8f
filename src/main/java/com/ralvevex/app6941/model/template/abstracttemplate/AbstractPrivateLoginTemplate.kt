/*
 * Lets each template choose how the private-login screen is started from a Context.
 */
package com.ralvevex.app6941.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {

    abstract fun startPrivateLoginActivity(context: Context)
}
