/*
 * Requests permission to write external storage for a fragment and shows a toast from the given
 * string resource when it is denied. Each request builds a new PermissionHelper in the inherited
 * field. The result callback forwards to that helper once and then clears it.
 */
package com.ralvevex.app6941.util.picker

import android.Manifest
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper

class WriteStoragePermissionHelper : AbstractPermissionHelper() {

    override fun requestPermission(
        fragment: Fragment,
        onPermissionGrantedListener: OnPermissionGrantedListener, @StringRes deniedPermissionMessageId: Int
    ) {
        val onPermissionDeniedListener = PermissionHelper.createToastOnDeniedListener(fragment.context!!, deniedPermissionMessageId)
        permissionHelper =
            PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onPermissionGrantedListener, onPermissionDeniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (permissionHelper != null) {
            permissionHelper!!.onRequestPermissionsResult(requestCode, grantResults)
            // Clearing the helper means any later result callback does nothing until the next
            // requestPermission call.
            permissionHelper = null
        }
    }
}
