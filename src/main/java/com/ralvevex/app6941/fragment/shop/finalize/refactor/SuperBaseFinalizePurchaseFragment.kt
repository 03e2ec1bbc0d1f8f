/*
 * Abstract base for finalize-purchase fragments; its TAG is the class's simple name.
 */
package com.ralvevex.app6941.fragment.shop.finalize.refactor

import com.ralvevex.app6941.base.fragment.BaseFragment

abstract class SuperBaseFinalizePurchaseFragment : BaseFragment() {

    companion object {
        val TAG: String = SuperBaseFinalizePurchaseFragment::class.java.simpleName!!
    }
}
