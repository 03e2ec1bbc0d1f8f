/*
 * Runs gallery and camera picks for a fragment. An open call builds a PermissionHelper and keeps
 * it, and the fragment's onRequestPermissionsResult passes the answer to it once; the granted
 * callback then starts the picker under one of four request codes. For the camera it first stores
 * the target file URI, which saveState and restoreState carry across the fragment being recreated
 * while the camera app is open. onActivityResult matches the request code, turns the result into a
 * file URI and calls the image or video listener.
 */
package com.ralvevex.app6941.util.picker

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import com.ralvevex.app6941.Configuration
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.getPhotoCameraFileUri
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showToast
import life.knowledge4.videotrimmer.utils.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Opens the photo and video pickers of a screen (gallery or camera) and hands the picked file, as
 * a file URI where the file can be found on disk, to the listener added for its kind. Each picker
 * asks for the permissions it needs first. The host fragment forwards its permission and activity
 * results, and saves and restores the state (the file the camera writes into) with the fragment.
 */
class PickerOpenerHelper {

    /**
     * One listener per kind: adding another replaces the first.
     */
    private var imageListener: ResourceUriListener? = null
    private var videoListener: ResourceUriListener? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * File the camera was told to write, set before the camera starts and cleared once its result
     * is handled; with none stored, the URI in the returned intent is used.
     */
    private var pendingPhotoUri: Uri? = null
    private var pendingVideoUri: Uri? = null

    fun addImagePicker(listener: ResourceUriListener): PickerOpenerHelper {
        imageListener = listener
        return this
    }

    fun addVideoPicker(listener: ResourceUriListener): PickerOpenerHelper {
        videoListener = listener
        return this
    }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        // The intent is started from the granted callback, so nothing opens until the permissions
        // are granted.
        withPermissions(fragment, STORAGE_PERMISSIONS, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK) {
            start(fragment, Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    REQUEST_GALLERY_PHOTO)
        }
    }

    fun openGalleryVideoPicker(fragment: Fragment) {
        withPermissions(fragment, STORAGE_PERMISSIONS, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK) {
            start(fragment, Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                    REQUEST_GALLERY_VIDEO)
        }
    }

    fun openPhotoCamera(fragment: Fragment) {
        withPermissions(fragment, CAMERA_PERMISSIONS, R.string.PERMISSION_CAMERA) {
            // Stored before the camera starts because the result intent may carry no data when
            // EXTRA_OUTPUT is set; onActivityResult finds the photo through this URI.
            val photoUri = getPhotoCameraFileUri()
            pendingPhotoUri = photoUri
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri(fragment, photoUri))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            start(fragment, intent, REQUEST_CAMERA_PHOTO)
        }
    }

    fun openVideoCamera(fragment: Fragment) {
        withPermissions(fragment, CAMERA_PERMISSIONS, R.string.PERMISSION_CAMERA) {
            // Each video gets its own file: VID_ plus the time in the pattern yyyyMMdd_HHmmss_SSS
            // plus .mp4, so two recordings never share a name.
            val videoUri = newVideoFileUri()
            pendingVideoUri = videoUri
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri(fragment, videoUri))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            start(fragment, intent, REQUEST_CAMERA_VIDEO)
        }
    }

    fun saveState(outState: Bundle) {
        // A null URI is saved too, so restoring also clears a stale one.
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingPhotoUri)
        outState.putParcelable(PENDING_VIDEO_URI_EXTRA, pendingVideoUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        // Must run before the camera result arrives in the recreated fragment, or a photo result
        // falls back to the URI in the returned intent.
        pendingPhotoUri = savedInstanceState.getParcelable(PENDING_PHOTO_URI_EXTRA)
        pendingVideoUri = savedInstanceState.getParcelable(PENDING_VIDEO_URI_EXTRA)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Clearing the helper first means a second or late permission result is ignored; a new
        // open call replaces any helper still waiting.
        val helper = permissionHelper ?: return
        permissionHelper = null
        helper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Results of other requests, cancelled pickers and pickers that returned nothing are ignored.
     */
    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val context = fragment.context ?: return
        when (requestCode) {
            REQUEST_GALLERY_PHOTO -> deliver(imageListener, toFileUri(context, data?.data))
            REQUEST_GALLERY_VIDEO -> deliver(videoListener, toFileUri(context, data?.data))
            REQUEST_CAMERA_PHOTO -> {
                // The stored URI wins over the intent's data; clearing it afterwards keeps a later
                // camera result from reusing an old file.
                deliver(imageListener, pendingPhotoUri ?: toFileUri(context, data?.data))
                pendingPhotoUri = null
            }
            REQUEST_CAMERA_VIDEO -> {
                // Some camera apps ignore EXTRA_OUTPUT and return where they saved the video.
                val written = pendingVideoUri?.takeIf { File(it.path).length() > 0 }
                // A stored file whose length is 0 (nothing written, or no file, for which length()
                // also gives 0) counts as not written, so the intent's URI is used.
                deliver(videoListener, written ?: toFileUri(context, data?.data))
                pendingVideoUri = null
            }
        }
    }

    private fun deliver(listener: ResourceUriListener?, uri: Uri?) {
        if (uri != null) {
            listener?.onUriReceived(uri)
        }
    }

    /**
     * The file URI of a picked content URI when its file can be found, else the URI as it is.
     */
    private fun toFileUri(context: Context, uri: Uri?): Uri? {
        uri ?: return null
        val path = try {
            // A SecurityException while resolving the path is treated like having no path, so the
            // caller still gets the content URI.
            FileUtils.getPath(context, uri)
        } catch (e: SecurityException) {
            null
        }
        // A content URI whose file is found becomes a file URI of that path; a null or empty path
        // returns the content URI unchanged.
        return if (path.isNullOrEmpty()) uri else Uri.fromFile(File(path))
    }

    private fun withPermissions(fragment: Fragment, permissions: Array<String>, @StringRes deniedMessageId: Int,
                                onGranted: () -> Unit) {
        val context = fragment.context ?: return
        val granted = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                onGranted()
            }
        }
        val helper = PermissionHelper(permissions, granted,
                PermissionHelper.createToastOnDeniedListener(context, deniedMessageId))
        permissionHelper = helper
        helper.attemptRequestPermissions(fragment)
    }

    private fun start(fragment: Fragment, intent: Intent, requestCode: Int) {
        val context = fragment.context ?: return
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
        }
    }

    /**
     * The camera app writes the file through this app's FileProvider: a file URI handed to another
     * app throws on Android 7 and later.
     */
    private fun cameraOutputUri(fragment: Fragment, fileUri: Uri): Uri =
            FileProvider.getUriForFile(fragment.context!!, FILE_PROVIDER_AUTHORITY, File(fileUri.path))

    private fun newVideoFileUri(): Uri {
        val folder = File(Configuration.PROJECT_VIDEO_DIR)
        folder.mkdirs()
        val timeStamp = SimpleDateFormat(FILE_DATE_PATTERN, Locale.US).format(Date())
        return Uri.fromFile(File(folder, VIDEO_FILE_PREFIX + timeStamp + VIDEO_FILE_EXTENSION))
    }

    companion object {
        /**
         * onActivityResult tells the four pickers apart by these codes, so they must differ from
         * any other request codes the host fragment uses.
         */
        private const val REQUEST_GALLERY_PHOTO = 2101
        private const val REQUEST_GALLERY_VIDEO = 2102
        private const val REQUEST_CAMERA_PHOTO = 2103
        private const val REQUEST_CAMERA_VIDEO = 2104

        private const val PENDING_PHOTO_URI_EXTRA = "PickerOpenerHelper.PENDING_PHOTO_URI"
        private const val PENDING_VIDEO_URI_EXTRA = "PickerOpenerHelper.PENDING_VIDEO_URI"

        /**
         * Must match the authority of a FileProvider declared in the manifest, or getUriForFile
         * throws.
         */
        private const val FILE_PROVIDER_AUTHORITY = "com.ralvevex.app6941.fileprovider"
        private const val FILE_DATE_PATTERN = "yyyyMMdd_HHmmss_SSS"
        private const val VIDEO_FILE_PREFIX = "VID_"
        private const val VIDEO_FILE_EXTENSION = ".mp4"

        private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
