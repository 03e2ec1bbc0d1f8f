/*
 * Declares the one thing a login UI style supplies: its sign-in fragment, given a completion
 * listener that may be null.
 */
package com.ralvevex.app6941.model.template.abstracttemplate

import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {
    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BaseSignInFragment
}
