/*
 * Presenter that turns the share text into a QR bitmap with createQRCode. It calls the view back
 * in the same call: success with the bitmap, or error when the result is null.
 */
package com.ralvevex.app6941.fragment.about.aboutus.shareappdialog

import com.ralvevex.app6941.util.createQRCode

class ShareAppPresenter(val view: ShareAppContract.View) : ShareAppContract.Presenter() {
    override fun generateQRCode(brandColor: Int, sharedStr: String, size: Int) {
        val qrCode = createQRCode(brandColor, sharedStr, size)
        if (qrCode != null) view.onGenerateQRCodeSuccess(qrCode) else view.onGenerateQRCodeError()
    }
}
