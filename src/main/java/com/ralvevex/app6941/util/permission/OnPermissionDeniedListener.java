/*
 * Callback invoked with no arguments when a requested permission is denied.
 */
package com.ralvevex.app6941.util.permission;

public interface OnPermissionDeniedListener {
    void onPermissionDenied();
}
