package com.ralvevex.app6941.fragment.shop.alipay

import android.app.Activity
import android.content.Context

import com.ralvevex.app6941.base.fragment.BasePresenter

/**
 * Paying an order in the AliPay app: the purchase or booking answer carries the signed order string
 * (its parameters), the presenter hands it to AliPay and reports whether it was paid.
 */
interface AliPayPaymentContract {

    interface View {
        fun getContext(): Context

        fun onAlipayPaymentSuccess()

        /**
         * The order was not paid (refused, cancelled, failed or still pending); message says why.
         */
        fun onAlipayPaymentError(message: String)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * orderInfo is the order string from the server; null or empty fails at once.
         */
        abstract fun runPayment(activity: Activity, orderInfo: String?)
    }
}
