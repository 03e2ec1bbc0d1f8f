package com.ralvevex.app6941.model.booking.payment

/**
 * How a booking is paid: at the place (CASH) or online through a payment provider.
 */
enum class PaymentType {
    CASH,
    CREDIT_CARD
}
