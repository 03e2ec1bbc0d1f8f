/*
 * Opens a system chooser for content of any type. When the host passes back the activity result,
 * the chosen item is resolved to a file path, checked against a size limit and handed to a
 * listener as a file URI. The constructor's request code is used only when starting the chooser.
 * onActivityResult does not check it, so the host must match the code before calling.
 */
package com.ralvevex.app6941.util.picker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.toast.showToast

import java.io.File

import life.knowledge4.videotrimmer.utils.FileUtils

class FilePickerOpener(private val mRequestCode: Int) {

    fun openPicker(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"

        val context = fragment.context!!
        try {
            fragment.startActivityForResult(
                Intent.createChooser(intent, context.getString(R.string.CHOOSE_OPTION)),
                mRequestCode)
        } catch (e: ActivityNotFoundException) {
            showToast(context, "Please install a File Manager", ToastType.INFO)
        }
    }

    fun onActivityResult(context: Context, data: Intent?, resourceUriListener: ResourceUriListener) {
        try {
            val path = FileUtils.getPath(context, data?.data)
            // Covers any path that comes back null or empty, and stops before a File is built from
            // it.
            if (path.isNullOrEmpty()) {
                showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
                return
            }
            val file = File(path)
            // The limit is decimal: 50 × 1,000,000 = 50,000,000 bytes, so a file of 52,428,800
            // bytes is rejected. File.length() returns 0 for a file that does not exist, so such a
            // path passes this check.
            if (file.length() > MAX_FILE_SIZE_BYTES) {
                showErrorToast(context, null, context.getString(R.string.FILE_IS_TOO_LARGE,
                    MAX_FILE_SIZE_MB))
            } else {
                resourceUriListener.onUriReceived(Uri.fromFile(file))
            }
        } catch (e: SecurityException) {
            showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
        }
    }

    companion object {
        private const val MAX_FILE_SIZE_MB = 50L
        private const val MAX_FILE_SIZE_BYTES = MAX_FILE_SIZE_MB * 1_000_000
    }
}
