/*
 * Callback invoked with no arguments when a requested permission is granted.
 */
package com.ralvevex.app6941.util.permission;

public interface OnPermissionGrantedListener {
    void onPermissionGranted();
}
