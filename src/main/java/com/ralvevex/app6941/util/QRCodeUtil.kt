/*
 * Renders a string as a square QR bitmap. ZXing encodes it with error correction level H and
 * UTF-8. The bit matrix is copied row by row into an ARGB pixel array, with set modules in
 * brandColor and the rest white. Any exception is logged and yields null.
 */
package com.ralvevex.app6941.util

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.nio.charset.Charset

fun createQRCode(brandColor: Int, qrCodeData: String, size: Int): Bitmap? {
    val hintMap = HashMap<EncodeHintType, Any>()
    hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
    hintMap[EncodeHintType.CHARACTER_SET] = "UTF-8"
    try {
        val multiFormatWriter = MultiFormatWriter()
        // The string is round-tripped through UTF-8 bytes and decoded back before encoding.
        val bitMatrix = multiFormatWriter.encode(
                String(qrCodeData.toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8")),
                BarcodeFormat.QR_CODE, size, size, hintMap)

        val width = bitMatrix.width
        val height = bitMatrix.height

        val pixels = IntArray(width * height)
        // x walks rows and y walks columns, so get(y, x) reads column y of row x into pixels[x *
        // width + y].
        for (x in 0..height - 1) {
            val offset = x * width
            for (y in 0..width - 1) {
                pixels[offset + y] = if (bitMatrix.get(y, x)) brandColor else Color.WHITE
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    } catch (e: Exception) {
        Log.e("QrGenerate", e.message)
        return null
    }
}
