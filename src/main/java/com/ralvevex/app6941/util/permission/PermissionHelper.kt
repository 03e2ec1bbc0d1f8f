/*
 * Checks a set of runtime permissions and requests any that are missing, from either a fragment or
 * an activity, then reports the outcome through optional granted and denied listeners. A caller
 * first calls attemptRequestPermissions. If every permission is already held, the granted listener
 * fires at once. Otherwise the system request is made under a fixed request code, and the host
 * must pass its result to onRequestPermissionsResult, which picks the listener to call. The
 * companion adds a one-off single-permission check and a denied listener that shows an error
 * toast.
 */
package com.ralvevex.app6941.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

import com.ralvevex.app6941.util.toast.showErrorToast

class PermissionHelper(
    private val mPermissions: Array<String>,
    private val mOnPermissionGrantedListener: OnPermissionGrantedListener?,
    private val mOnPermissionDeniedListener: OnPermissionDeniedListener?
) {

    /**
     * Wraps the single permission in a one-element array, so every other method works on arrays
     * only.
     */
    constructor(
        permission: String,
        onPermissionGrantedListener: OnPermissionGrantedListener?,
        onPermissionDeniedListener: OnPermissionDeniedListener?
    ) : this(arrayOf(permission), onPermissionGrantedListener, onPermissionDeniedListener)

    fun attemptRequestPermissions(fragment: Fragment) {
        if (!arePermissionsGranted(fragment.context)) {
            fragment.requestPermissions(mPermissions, REQUEST_CODE)
        } else {
            // No request is made in this branch, so onRequestPermissionsResult is not needed for
            // this call.
            mOnPermissionGrantedListener?.onPermissionGranted()
        }
    }

    fun attemptRequestPermissions(activity: Activity) {
        if (!arePermissionsGranted(activity)) {
            ActivityCompat.requestPermissions(activity, mPermissions, REQUEST_CODE)
        } else {
            mOnPermissionGrantedListener?.onPermissionGranted()
        }
    }

    /**
     * Stops at the first permission that is not granted; an empty permission array counts as all
     * granted. A null context fails the !! check and throws, so a fragment must be attached.
     */
    private fun arePermissionsGranted(context: Context?): Boolean {
        for (permission in mPermissions) {
            if (ContextCompat.checkSelfPermission(context!!, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Results carrying any other request code are ignored, and neither listener is called for
        // them.
        when (requestCode) {
            REQUEST_CODE -> {
                if (grantResults.allGranted()) {
                    mOnPermissionGrantedListener?.onPermissionGranted()
                } else {
                    mOnPermissionDeniedListener?.onPermissionDenied()
                }
            }
        }
    }

    // An empty result (e.g. a cancelled request) counts as not granted
    private fun IntArray.allGranted(): Boolean {
        for (result in this) {
            if (result != PackageManager.PERMISSION_GRANTED) return false
        }
        // Reached only if no entry is denied, so the result hinges on whether any entry exists at
        // all.
        return isNotEmpty()
    }

    companion object {

        private const val REQUEST_CODE = 1000

        /**
         * Checks one permission against a context without building a helper or touching any
         * listener.
         */
        fun isPermissionGranted(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Returns a denied listener that shows the string resource textId as an error toast.
         */
        fun createToastOnDeniedListener(context: Context, textId: Int): OnPermissionDeniedListener {
            return object : OnPermissionDeniedListener {
                override fun onPermissionDenied() {
                    showErrorToast(context, textId)
                }
            }
        }
    }
}
