/*
 * Hides the given delivery address container when run, via setVisible(false), so the action can be
 * passed wherever a Runnable fits.
 */
package com.ralvevex.app6941.fragment.shop.finalize.refactor

import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.view.deliveryaddress.refactor.BaseDeliveryAddressContainer

internal class HideDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {
    override fun run() {
        container.setVisible(false)
    }
}
