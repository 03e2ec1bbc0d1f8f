package com.ralvevex.app6941.model.settings.appbrand

import android.content.Context
import java.io.File

/**
 * Where a downloaded brand file is kept: the app's external files folder (the internal one when
 * there is no external storage), under the file's server name. The splash screen writes the
 * downloads there with writeResponseBodyToDisk.
 */
fun brandFilePath(context: Context, fileName: String): String {
    val folder = context.getExternalFilesDir(null) ?: context.filesDir
    return File(folder, fileName).absolutePath
}

/**
 * Local path of the logo, null when the brand has no logo.
 */
fun AppBrand.localImagePath(context: Context): String? =
        imageName?.takeIf { it.isNotEmpty() }?.let { brandFilePath(context, it) }

/**
 * Local path of the watermark, null when the brand has no watermark.
 */
fun localWatermark(appBrand: AppBrand, context: Context): String? =
        appBrand.watermark?.takeIf { it.isNotEmpty() }?.let { brandFilePath(context, it) }

@JvmName("localWatermarkOf")
fun AppBrand.localWatermark(context: Context): String? = localWatermark(this, context)
