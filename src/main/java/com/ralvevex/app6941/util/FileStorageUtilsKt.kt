@file:JvmName("FileStorageUtilsKt")

package com.ralvevex.app6941.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ralvevex.app6941.Configuration
import com.ralvevex.app6941.model.settings.appbrand.brandFilePath
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val PHOTO_FILE_PREFIX = "IMG_"
private const val PHOTO_FILE_EXTENSION = ".jpg"
private const val PHOTO_FILE_DATE_PATTERN = "yyyyMMdd_HHmmss_SSS"

/**
 * Writes a downloaded file into the app's files folder (where brandFilePath looks for the brand's
 * files) under the name, replacing an older file of that name. Returns the file's path, or null
 * when there is no body or it could not be written.
 */
fun Context.writeResponseBodyToDisk(fileName: String, body: ResponseBody?): String? =
        writeToFile(body, File(brandFilePath(this, fileName)))

@JvmName("writeResponseBodyToDiskWith")
fun writeResponseBodyToDisk(context: Context, fileName: String, body: ResponseBody?): String? =
        context.writeResponseBodyToDisk(fileName, body)

/**
 * Writes a downloaded file into the app's cache folder under the name (a file that is only shown,
 * such as a PDF). Returns the file's path, or null when it could not be written.
 */
fun saveResponseToFile(context: Context, fileName: String, body: ResponseBody?): String? =
        writeToFile(body, File(context.cacheDir, fileName))

/**
 * Tells the media scanner about a new file, so galleries show it.
 */
fun Context.notifyMediaStorage(file: File) {
    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
}

/**
 * A new, not yet existing file in the app's folder on external storage for the camera to write a
 * photo into; its name carries the time it was made.
 */
fun getPhotoCameraFileUri(): Uri {
    val folder = File(Configuration.PROJECT_DIR)
    folder.mkdirs()
    val timeStamp = SimpleDateFormat(PHOTO_FILE_DATE_PATTERN, Locale.US).format(Date())
    return Uri.fromFile(File(folder, PHOTO_FILE_PREFIX + timeStamp + PHOTO_FILE_EXTENSION))
}

private fun writeToFile(body: ResponseBody?, file: File): String? {
    body ?: return null
    return try {
        file.parentFile?.mkdirs()
        body.byteStream().use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
        }
        file.absolutePath
    } catch (e: IOException) {
        Timber.e(e, "writeToFile, %s", file.name)
        null
    } finally {
        body.close()
    }
}
