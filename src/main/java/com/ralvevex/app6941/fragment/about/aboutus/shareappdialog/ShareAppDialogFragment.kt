/*
 * Dialog that shares a text either as a link or as a QR code image. The text arrives in the
 * fragment arguments. It is handed to ShareAppPresenter, which calls back synchronously to show
 * the bitmap and enable the QR button. Pressing that button goes through PermissionHelper for
 * external storage. The grant callback inserts the bitmap into MediaStore, posts ShareQRCodeEvent
 * with the returned URL, and dismisses. The link button instead dismisses and posts
 * ShareLinkEvent.
 */
package com.ralvevex.app6941.fragment.about.aboutus.shareappdialog

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.model.eventbus.ShareLinkEvent
import com.ralvevex.app6941.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app6941.util.extension.android.displayWidth
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper
import com.ralvevex.app6941.view.AnimatedDialogFragment

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class ShareAppDialogFragment : AnimatedDialogFragment(), ShareAppContract.View {

    private lateinit var sharedText: String
    /**
     * Assigned only in onGenerateQRCodeSuccess, which is also the only place shareQrButton is
     * enabled. So the grant callback below can only be reached, through that button, once this is
     * set.
     */
    private lateinit var sharedQrCode: Bitmap
    private lateinit var sharedQrImage: ImageView
    private lateinit var shareLinkButton: Button
    private lateinit var shareQrButton: Button
    private lateinit var baseContract: BaseContract
    private val presenter = ShareAppPresenter(this)
    /**
     * The grant callback writes the bitmap under the QR_FILE_NAME title, passes on whatever URL
     * MediaStore returns, and closes the dialog.
     */
    private val permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            object : OnPermissionGrantedListener {
        override fun onPermissionGranted() {
            val url = MediaStore.Images.Media.insertImage(context?.contentResolver,
                    sharedQrCode, QR_FILE_NAME, null)
            EventBus.getDefault().post(ShareQRCodeEvent(url))
            dismiss()
        }
    }, null)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement BaseContract or this cast throws; onCreateDialog relies
        // on it for the brand color.
        baseContract = context as BaseContract
    }

    companion object {
        const val SHARE_STRING_EXTRA = "SHARE_STRING_EXTRA"
        val TAG = "ShareAppDialogFragment"
        const val QR_FILE_NAME = "qr"
        fun newInstance(sharedTxt: String) = ShareAppDialogFragment().apply {
            arguments = Bundle().apply {
                putString(SHARE_STRING_EXTRA, sharedTxt)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = (activity?.layoutInflater ?: throw NullPointerException())
        val dialogLayout = inflater.inflate(R.layout.dialog_fragment_share_app, null)
                ?: throw NullPointerException()
        sharedQrImage = dialogLayout.findViewById(R.id.shared_qr_iv)
        shareLinkButton = dialogLayout.findViewById(R.id.share_only_text_btn)
        shareQrButton = dialogLayout.findViewById(R.id.share_qr_code_btn)
        // Stays disabled when the text is empty or generation fails, because no bitmap exists to
        // share.
        shareQrButton.isEnabled = false
        // Missing arguments become an empty string, which skips QR generation entirely.
        sharedText = arguments?.getString(SHARE_STRING_EXTRA) ?: ""
        // The presenter answers synchronously, so the view fields above must already be assigned
        // before this call. The QR size passed is the display width in pixels.
        if (sharedText.length > 0) presenter.generateQRCode(baseContract.getBrandColor(), sharedText,
                        activity?.displayWidth() ?: throw NullPointerException())
        shareLinkButton.setOnClickListener { dismiss(); EventBus.getDefault().post(ShareLinkEvent()) }
        shareQrButton.setOnClickListener {
            permissionHelper.attemptRequestPermissions(this)
        }
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setView(dialogLayout)
        val dialog = builder.create()
        // The title feature has to be requested before the dialog's content is shown, which is why
        // it is set right after create().
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Only the request code and grant results are forwarded; the helper decides whether its
        // grant callback runs.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getPresenter() = presenter

    override fun onGenerateQRCodeSuccess(qrCode: Bitmap) {
        Timber.d("onGenerateQRCodeSuccess $qrCode")
        sharedQrCode = qrCode
        sharedQrImage.setImageBitmap(qrCode)
        shareQrButton.isEnabled = true
    }

    override fun onGenerateQRCodeError() {
        shareQrButton.isEnabled = false
    }
}
