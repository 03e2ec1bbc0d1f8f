package com.ralvevex.app6941.model.shop.purchase

/**
 * A payment service the business accepts (AppSettings "paymentProviders"), with the name shown on
 * its button.
 */
data class PaymentProvider(
        val name: String?,
        val type: PaymentProviderType = PaymentProviderType.NONE
)
