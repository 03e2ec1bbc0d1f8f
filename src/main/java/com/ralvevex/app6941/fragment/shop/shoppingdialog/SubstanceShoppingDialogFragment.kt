/*
 * Shopping dialog variant whose buttons are styled by the host's mainTemplate: continue-shopping
 * through initButton and go-to-cart through initStrokeButton, each given the menuController.
 */
package com.ralvevex.app6941.fragment.shop.shoppingdialog

import android.support.annotation.LayoutRes
import com.ralvevex.app6941.R

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment() {

    @LayoutRes override val layoutId = R.layout.content_substance_shopping_dialog_fragment

    companion object {
        @JvmStatic fun newInstance() : SubstanceShoppingDialogFragment {
            return SubstanceShoppingDialogFragment()
        }
    }

    override fun initButton() {
        menuController.mainTemplate.initButton(continueShoppingBtn, menuController)
        menuController.mainTemplate.initStrokeButton(goToCartBtn, menuController)
    }
}
