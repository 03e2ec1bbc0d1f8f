package com.ralvevex.app6941.fragment.shop.alipay

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.ralvevex.app6941.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Runs the AliPay payment for an order string. PayTask.payV2 blocks until the user leaves the
 * AliPay screen, so it runs off the main thread; the answer comes back on the main thread, in this
 * presenter's job. Only the result status "9000" counts as paid.
 */
class AliPayPaymentPresenter(private val view: AliPayPaymentContract.View) : AliPayPaymentContract.Presenter() {

    companion object {
        private const val RESULT_STATUS = "resultStatus"
        private const val RESULT_MEMO = "memo"
        private const val STATUS_PAID = "9000"
    }

    override fun runPayment(activity: Activity, orderInfo: String?) {
        if (orderInfo.isNullOrEmpty()) {
            Timber.d("runPayment: no order info")
            view.onAlipayPaymentError(view.getContext().getString(R.string.ERROR))
            return
        }
        GlobalScope.launch(Dispatchers.Main + job) {
            val result = withContext(Dispatchers.IO) {
                PayTask(activity).payV2(orderInfo, true)
            }
            val status = result[RESULT_STATUS]
            Timber.d("runPayment: resultStatus %s", status)
            if (status == STATUS_PAID) {
                view.onAlipayPaymentSuccess()
            } else {
                val memo = result[RESULT_MEMO]
                view.onAlipayPaymentError(if (memo.isNullOrEmpty()) view.getContext().getString(R.string.ERROR) else memo)
            }
        }
    }
}
