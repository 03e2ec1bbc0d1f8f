/*
 * Callback that receives the Uri of a resource once it is available.
 */
package com.ralvevex.app6941.util.picker;

import android.net.Uri;

public interface ResourceUriListener {
    void onUriReceived(Uri resourceUri);
}
