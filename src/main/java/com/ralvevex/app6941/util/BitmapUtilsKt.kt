@file:JvmName("BitmapUtilsKt")

package com.ralvevex.app6941.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.ralvevex.app6941.R
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The watermark takes this share of the image's shorter side.
 */
private const val WATERMARK_SIZE_RATIO = 0.2f
/**
 * Space between the watermark and the image's edges, as a share of the shorter side.
 */
private const val WATERMARK_MARGIN_RATIO = 0.03f
private const val WATERMARK_ALPHA = 200
private const val JPEG_QUALITY = 90
private const val DEFAULT_DRAWABLE_SIZE_PX = 48

/**
 * A map marker icon drawn from a drawable resource (vector drawables included), at the drawable's
 * own size.
 */
fun Context.bitmapDescriptorFromVector(@DrawableRes drawableId: Int): BitmapDescriptor {
    // A missing drawable gives an empty marker image of the default size.
    val bitmap = ContextCompat.getDrawable(this, drawableId)?.let { drawableToBitmap(it) }
            ?: Bitmap.createBitmap(DEFAULT_DRAWABLE_SIZE_PX, DEFAULT_DRAWABLE_SIZE_PX, Bitmap.Config.ARGB_8888)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/**
 * The image with the watermark in its bottom-right corner: the logo file when there is one,
 * otherwise the app's logo drawable. The source bitmap is not changed; null if the copy cannot be
 * made.
 */
fun Context.addWaterMark(bitmap: Bitmap, logoFile: File?): Bitmap? {
    val result = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return null
    val watermark = logoFile?.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.absolutePath) }
            ?: ContextCompat.getDrawable(this, R.drawable.logo)?.let { drawableToBitmap(it) }
            ?: return result

    val shorterSide = Math.min(result.width, result.height)
    val maxWatermarkSide = shorterSide * WATERMARK_SIZE_RATIO
    val scale = maxWatermarkSide / Math.max(watermark.width, watermark.height)
    val watermarkWidth = Math.max(1, (watermark.width * scale).toInt())
    val watermarkHeight = Math.max(1, (watermark.height * scale).toInt())
    val margin = (shorterSide * WATERMARK_MARGIN_RATIO).toInt()

    val destination = Rect(result.width - margin - watermarkWidth, result.height - margin - watermarkHeight,
            result.width - margin, result.height - margin)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply { alpha = WATERMARK_ALPHA }
    Canvas(result).drawBitmap(watermark, null, destination, paint)
    return result
}

/**
 * Loads the image (a downloaded URL or a local URI) scaled down to fit the size, keeping its
 * proportions. Runs on the calling thread, so not on the main one.
 */
@Throws(IOException::class)
fun Context.getResizedBitmap(imageUri: Uri, targetWidth: Int, targetHeight: Int): Bitmap? {
    return Picasso.with(this)
            .load(imageUri)
            .resize(targetWidth, targetHeight)
            .centerInside()
            .onlyScaleDown()
            .get()
}

/**
 * Writes the bitmap as a JPEG at the path (the folders are made as needed) and returns the file.
 */
@Throws(IOException::class)
fun Bitmap.saveBitmap(path: String): File {
    val file = File(path)
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
    return file
}

/**
 * A frame of the local video for its preview; null if the file can't be read.
 */
fun getThumbnailFromVideo(videoPath: String?): Bitmap? {
    if (videoPath.isNullOrEmpty()) {
        return null
    }
    return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)
}

private fun drawableToBitmap(drawable: Drawable): Bitmap {
    if (drawable is BitmapDrawable && drawable.bitmap != null) {
        return drawable.bitmap
    }
    val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else DEFAULT_DRAWABLE_SIZE_PX
    val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else DEFAULT_DRAWABLE_SIZE_PX
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}
