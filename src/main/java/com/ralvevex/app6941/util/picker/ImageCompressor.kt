/*
 * Makes a downscaled JPEG copy of an image named by a URI string, rotated to match its EXIF
 * orientation. compressImage resolves the URI to a file path and first reads only the image
 * bounds. It then picks a target size: by default the image is fitted within 800×600 with its
 * aspect ratio kept, or else the exact requiredSize is used. calculateInSampleSize sets a
 * subsampling factor, and the decoded bitmap is drawn, scaled, into a bitmap of the target size.
 * That bitmap is rotated and written at quality 80 to the output path.
 */
package com.ralvevex.app6941.util.picker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore

import java.io.FileOutputStream

import timber.log.Timber

private val COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG

private const val MAX_HEIGHT = 600.0f
private const val MAX_WIDTH = 800.0f
private const val QUALITY = 80

fun compressImage(context: Context, inputImageUri: String, outputImageUri: String, requiredSize: Point?) {
    Timber.d("compressImage, inputImageUri $inputImageUri")

    val filePath = getRealPathFromURI(context, inputImageUri)
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
    BitmapFactory.decodeFile(filePath, options)

    var actualHeight = options.outHeight
    var actualWidth = options.outWidth

    if (requiredSize == null) {
        val imgRatio = actualWidth.toFloat() / actualHeight

        //width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > MAX_HEIGHT || actualWidth > MAX_WIDTH) {
            // 1.3333334 is 800/600. For 3000×4000 (ratio 0.75) the width becomes 600/4000×3000 =
            // 450 at height 600. For 4000×2000 (ratio 2) the height becomes 800/4000×2000 = 400 at
            // width 800. An image within both limits keeps its size.
            if (imgRatio < 1.3333334f) {
                actualWidth = (MAX_HEIGHT / actualHeight.toFloat() * actualWidth.toFloat()).toInt()
                actualHeight = MAX_HEIGHT.toInt()
            } else if (imgRatio > 1.3333334f) {
                actualHeight = (MAX_WIDTH / actualWidth.toFloat() * actualHeight.toFloat()).toInt()
                actualWidth = MAX_WIDTH.toInt()
            } else {
                actualHeight = MAX_HEIGHT.toInt()
                actualWidth = MAX_WIDTH.toInt()
            }
        }
    } else {
        // An explicit size overrides the fit, and the aspect ratio is not preserved.
        actualWidth = requiredSize.x
        actualHeight = requiredSize.y
    }

    //setting inSampleSize value allows to load a scaled down version of the original image

    options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)

    //inJustDecodeBounds set to false to load the actual bitmap
    options.inJustDecodeBounds = false

    //this options allow android to claim the bitmap memory if it runs low on memory
    options.inPurgeable = true
    options.inInputShareable = true
    options.inTempStorage = ByteArray(16 * 1024)
    // After this decode, options.outWidth and outHeight hold the subsampled dimensions, which the
    // scale factors below rely on.
    val bmp = BitmapFactory.decodeFile(filePath, options)


    var scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)

    //scale the decoded image into the target bitmap

    val scaleX = actualWidth / options.outWidth.toFloat()
    // Maps the decoded size onto the target; with a power-of-two sample size that divides exactly,
    // as with 3200×2400 at 4, the decoded bitmap is already 800×600 and the scale is 1.
    val scaleY = actualHeight / options.outHeight.toFloat()
    val pivotX = actualWidth / 2.toFloat()
    val pivotY = actualHeight / 2.toFloat()

    val matrix = Matrix()

    matrix.setScale(scaleX, scaleY, pivotX, pivotY)
    val canvas = Canvas(scaledBitmap!!)
    canvas.setMatrix(matrix)
    // The decoded bitmap is centred on the pivot and scaled about it, so it exactly covers the
    // target bitmap.
    canvas.drawBitmap(bmp, pivotX - bmp.width / 2,
        pivotY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))

    //rotate according to the EXIF orientation of the source image
    val exif = ExifInterface(filePath)

    // A missing tag yields 0, and any value other than the three rotations leaves the matrix as
    // identity, so nothing is rotated.
    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
    val mtx = Matrix()
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> {
            mtx.postRotate(90f)
        }
        ExifInterface.ORIENTATION_ROTATE_180 -> {
            mtx.postRotate(180f)
        }
        ExifInterface.ORIENTATION_ROTATE_270 -> {
            mtx.postRotate(270f)
        }
    }


    // For 90° and 270° the output's width and height are swapped.
    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, mtx, true)// rotating bitmap


    //Write the bitmap in a file

    val out = FileOutputStream(outputImageUri)

    // use closes the stream even if compress throws.
    out.use { scaledBitmap!!.compress(COMPRESS_FORMAT, QUALITY, it) }
}

private fun getRealPathFromURI(context: Context, contentURI: String): String {
    val contentUri = Uri.parse(contentURI)
    val cursor = context.contentResolver.query(contentUri, null, null, null, null)
    // With no cursor the URI's own path is used; otherwise the DATA column of the first row is
    // read. A null result throws at the !! check.
    return if (cursor == null) {
        contentUri.path
    } else {
        cursor.moveToFirst()
        val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
        cursor.getString(index).apply {
            cursor.close()
        }
    }!!
}

private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val height = options.outHeight
    val width = options.outWidth

    var inSampleSize = 1

    // Takes the smaller of the rounded per-axis ratios. For 4000×2000 with a target of 800×400,
    // both ratios are 5.
    if (height > reqHeight || width > reqWidth) {

        val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
        val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
    }
    val totalPixels = (width * height).toFloat()
    val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

    // Raises the factor until the decoded pixel count is at most twice the target area. For
    // 4000×2000, 8,000,000/25 = 320,000 ≤ 640,000, so 5 is kept.
    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
        inSampleSize++
    }

    return inSampleSize
}
