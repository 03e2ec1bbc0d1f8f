@file:JvmName("DownloadUtilsKt")

package com.ralvevex.app6941.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.ralvevex.app6941.activity.menu.MenuController
import timber.log.Timber

/**
 * Hands a file (a chat attachment) to the system download manager, which saves it in the public
 * Downloads folder under the file name and shows its progress in the notifications. Without a URL
 * nothing happens; without a name the URL's last segment is used.
 */
fun MenuController.downloadUrl(fileName: String?, url: String?) {
    if (url.isNullOrEmpty()) {
        return
    }
    val context = activity ?: return
    val uri = Uri.parse(url)
    val name = fileName?.takeIf { it.isNotBlank() } ?: uri.lastPathSegment ?: return
    val request = DownloadManager.Request(uri)
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
    if (downloadManager == null) {
        Timber.w("downloadUrl, no download manager")
        return
    }
    downloadManager.enqueue(request)
}

@JvmName("downloadUrlWith")
fun downloadUrl(menuController: MenuController, fileName: String?, url: String?) =
        menuController.downloadUrl(fileName, url)
