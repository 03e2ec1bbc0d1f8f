/*
 * Shows the given delivery address container when run, via setVisible(true), as the counterpart of
 * HideDeliveryAddressRunnable.
 */
package com.ralvevex.app6941.fragment.shop.finalize.refactor

import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.view.deliveryaddress.refactor.BaseDeliveryAddressContainer

internal class ShowDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {
    override fun run() {
        container.setVisible(true)
    }
}
