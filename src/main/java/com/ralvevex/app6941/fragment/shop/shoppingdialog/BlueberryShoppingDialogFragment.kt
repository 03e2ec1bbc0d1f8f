/*
 * Shopping dialog variant that inflates its own layout and passes the host's brand color with both
 * buttons to colorizeButtons; newInstance only constructs it, with no arguments.
 */
package com.ralvevex.app6941.fragment.shop.shoppingdialog

import android.support.annotation.LayoutRes
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.colorizeButtons

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    @LayoutRes override val layoutId = R.layout.content_blueberry_shopping_dialog_fragment

    companion object {

        @JvmStatic fun newInstance() : BlueberryShoppingDialogFragment {
            return BlueberryShoppingDialogFragment()
        }
    }

    override fun initButton() {
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }
}
