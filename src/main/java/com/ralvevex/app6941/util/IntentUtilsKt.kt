@file:JvmName("IntentUtilsKt")

package com.ralvevex.app6941.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import com.ralvevex.app6941.Configuration
import com.ralvevex.app6941.model.Location
import timber.log.Timber
import java.io.File
import java.util.Locale

private const val HTTP_SCHEME = "http://"
private const val TEXT_MIME_TYPE = "text/plain"
private const val IMAGE_MIME_TYPE = "image/*"
private const val VIDEO_MIME_TYPE = "video/*"
private const val STATIC_MAP_ZOOM = 15
private const val STATIC_MAP_SIZE = "600x300"

/**
 * Opens the link in the app that handles it (usually the browser). A link without a scheme gets
 * "http://". Null or blank links, and links no app can open, do nothing.
 */
fun Context.openUrl(url: String?) {
    if (url.isNullOrBlank()) {
        return
    }
    val trimmedUrl = url.trim()
    val fullUrl = if (Uri.parse(trimmedUrl).scheme.isNullOrEmpty()) HTTP_SCHEME + trimmedUrl else trimmedUrl
    startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)))
}

@JvmName("openUrlWith")
fun openUrl(context: Context, url: String?) = context.openUrl(url)

/**
 * The system share sheet for a text.
 */
fun Context.startShareTextIntent(text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
            .setType(TEXT_MIME_TYPE)
            .putExtra(Intent.EXTRA_TEXT, text ?: "")
    startActivitySafely(Intent.createChooser(intent, null))
}

@JvmName("startShareTextIntentWith")
fun startShareTextIntent(context: Context, text: String?) = context.startShareTextIntent(text)

/**
 * The share sheet for an image already in the media store (a content URI given as a string). A
 * null URI (a failed insert) does nothing.
 */
fun Context.startShareImageIntent(imageUri: String?) {
    if (imageUri.isNullOrEmpty()) {
        return
    }
    val intent = Intent(Intent.ACTION_SEND)
            .setType(IMAGE_MIME_TYPE)
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivitySafely(Intent.createChooser(intent, null))
}

/**
 * The share sheet for an image file, with the text alongside.
 */
fun Context.startShareImageIntent(imagePath: String, text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
            .setType(IMAGE_MIME_TYPE)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(imagePath)))
            .putExtra(Intent.EXTRA_TEXT, text ?: "")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivitySafely(Intent.createChooser(intent, null))
}

/**
 * The share sheet for a video file, with the text alongside. A null path (the file could not be
 * written) does nothing.
 */
fun Context.startShareVideoIntent(videoPath: String?, text: String?) {
    if (videoPath.isNullOrEmpty()) {
        return
    }
    val intent = Intent(Intent.ACTION_SEND)
            .setType(VIDEO_MIME_TYPE)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(videoPath)))
            .putExtra(Intent.EXTRA_TEXT, text ?: "")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivitySafely(Intent.createChooser(intent, null))
}

/**
 * Calls the number at once (the caller has asked for the CALL_PHONE permission).
 */
fun Fragment.startCallPhone(phoneNumber: String) {
    val context = context ?: return
    val intent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null))
    try {
        context.startActivitySafely(intent)
    } catch (e: SecurityException) {
        // Without the permission the dialer is opened with the number instead.
        context.startActivitySafely(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
    }
}

/**
 * Opens the mail app with a new message to the address. An empty address does nothing.
 */
fun Fragment.startSendingEmail(email: String?) {
    if (email.isNullOrBlank()) {
        return
    }
    val context = context ?: return
    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email.trim(), null))
    context.startActivitySafely(Intent.createChooser(intent, null))
}

/**
 * Opens a map app at the point, with a pin there. When no app handles geo links, the Google Maps
 * web page is opened instead.
 */
fun openMapApplication(fragment: Fragment, zoomLevel: Float, latitude: Double, longitude: Double) {
    val context = fragment.context ?: return
    val point = String.format(Locale.US, "%f,%f", latitude, longitude)
    val geoUri = Uri.parse("geo:$point?z=${zoomLevel.toInt()}&q=$point")
    val geoIntent = Intent(Intent.ACTION_VIEW, geoUri)
    if (geoIntent.resolveActivity(context.packageManager) != null) {
        fragment.startActivity(geoIntent)
    } else {
        context.openUrl("https://maps.google.com/?q=$point&z=${zoomLevel.toInt()}")
    }
}

/**
 * A static map image of the location with a pin at its coordinates; empty when the location has no
 * coordinates.
 */
fun getGoogleMapLink(location: Location): String {
    val coordinates = location.coordinates ?: return ""
    val point = String.format(Locale.US, "%f,%f", coordinates.latitude, coordinates.longitude)
    return Configuration.serverUrl("https://maps.googleapis.com/maps/api/staticmap?center=$point" +
            "&zoom=$STATIC_MAP_ZOOM&size=$STATIC_MAP_SIZE&markers=$point")
}

/**
 * One explicit copy of the intent for each app that can handle it, in the order the package
 * manager lists them.
 */
fun Context.createIntentList(intent: Intent): List<Intent> {
    return packageManager.queryIntentActivities(intent, 0).map { resolveInfo ->
        Intent(intent).apply {
            component = ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
            `package` = resolveInfo.activityInfo.packageName
        }
    }
}

/**
 * Starts the intent; outside an activity it gets a new task. Nothing happens (but a log line) when
 * no app handles it.
 */
private fun Context.startActivitySafely(intent: Intent) {
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.w(e, "No activity for %s", intent)
    }
}
