/*
 * Declares the two-step contract for helpers that request a permission on behalf of a fragment and
 * later receive the system's answer. permissionHelper holds the PermissionHelper in use between
 * those two calls.
 */
package com.ralvevex.app6941.util.picker

import android.support.annotation.StringRes
import android.support.v4.app.Fragment

import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper

abstract class AbstractPermissionHelper {

    var permissionHelper: PermissionHelper? = null

    /**
     * deniedPermissionMessageId is a string resource meant for the message shown when the
     * permission is refused.
     */
    abstract fun requestPermission(
        fragment: Fragment,
        onPermissionGrantedListener: OnPermissionGrantedListener,
        @StringRes deniedPermissionMessageId: Int
    )

    abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
}
