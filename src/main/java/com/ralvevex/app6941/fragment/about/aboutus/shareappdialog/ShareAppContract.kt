/*
 * Contract for the share dialog: the presenter builds a QR bitmap from a color, text and size, and
 * reports back through one of two view callbacks.
 */
package com.ralvevex.app6941.fragment.about.aboutus.shareappdialog

import android.graphics.Bitmap

import com.ralvevex.app6941.base.fragment.BasePresenter

interface ShareAppContract {
    interface View {
        fun onGenerateQRCodeSuccess(qrCode: Bitmap)
        fun onGenerateQRCodeError()
    }

    abstract class Presenter: BasePresenter() {
        abstract fun generateQRCode(brandColor: Int, sharedStr: String, size: Int)
    }


}
