package com.ralvevex.app6941.model.booking.payment

/**
 * Payment part of a booking confirmation. isFullPayment false pays only the deposit;
 * paymentProvider is the picked provider's value, -1 when none (cash).
 */
data class BookingPaymentInfo(
        val paymentType: PaymentType,
        val currencyId: Int,
        val isFullPayment: Boolean,
        val paymentProvider: Int
)
