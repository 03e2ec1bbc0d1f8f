/*
 * Supplies the sign-in screen for this login template: each call builds a new
 * SubstanceSignInFragment through its factory and passes on the listener, which may be null.
 */
package com.ralvevex.app6941.model.template.login

import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractLoginTemplate

class SubstanceLoginTemplate : AbstractLoginTemplate() {
    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
        return SubstanceSignInFragment.newInstance(onLoginCompletedListener)
    }
}
