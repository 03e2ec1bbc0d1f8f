package com.ralvevex.app6941.model.shop.purchase.purchaserequestmodel

/**
 * How a purchase is paid; type is the code sent as paymentType.
 */
enum class PurchasePaymentType(val type: Int) {
    NOT_SELECTED(-1),
    CASH(0),
    CREDIT_CARD(1)
}
