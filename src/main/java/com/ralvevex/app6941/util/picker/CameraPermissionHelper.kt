/*
 * Requests the camera permission for a fragment and shows the given message as an error toast if
 * it is refused. The PermissionHelper it builds is kept only until a result is delivered.
 */
package com.ralvevex.app6941.util.picker

import android.Manifest
import android.support.annotation.StringRes
import android.support.v4.app.Fragment

import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper
import com.ralvevex.app6941.util.permission.PermissionHelper.Companion.createToastOnDeniedListener

class CameraPermissionHelper: AbstractPermissionHelper() {

    override fun requestPermission(
        fragment: Fragment,
        onPermissionGrantedListener: OnPermissionGrantedListener,
        @StringRes deniedPermissionMessageId: Int
    ) {
        // The fragment must be attached; a null context throws at the !! check.
        val onPermissionDeniedListener = createToastOnDeniedListener(fragment.context!!, deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.CAMERA, onPermissionGrantedListener, onPermissionDeniedListener)
        // If the camera permission is already held, the granted listener runs synchronously here.
        // permissionHelper then stays set until a result arrives.
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        // Cleared after every result, so any later result is ignored until requestPermission is
        // called again.
        permissionHelper = null
    }
}
