/*
 * Builds chooser intents offering camera capture, gallery picking or both, and turns the returned
 * result into a compressed JPEG through compressImage. Camera intents write to the caller's
 * filePath URI. getCompressedImageFromResult uses the returned intent's data when present and
 * falls back to that file path when the result carries none.
 */
package com.ralvevex.app6941.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore

import com.ralvevex.app6941.Configuration
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.createIntentList

import java.io.File
import java.util.ArrayList
import java.util.UUID

private const val MEDIA_STORE_RETURN_DATA = "return-data"

fun getPickImageIntent(context: Context, filePath: Uri): Intent? {
    return createChooser(context, takePhotoIntent(filePath), imageFromGalleryIntent())
}

/**
 * Gathers the intents createIntentList returns for each picker. The last one becomes the chooser's
 * main target, and the rest go in EXTRA_INITIAL_INTENTS. With [A] and [B, C] the chooser targets C
 * with initial [A, B]. Returns null when the list is empty.
 */
private fun createChooser(context: Context, vararg pickerIntents: Intent): Intent? {
    var result: Intent? = null

    val intentList = ArrayList<Intent>()
    for (intent in pickerIntents) {
        intentList.addAll(context.createIntentList(intent))
    }
    if (intentList.size > 0) {
        result = Intent.createChooser(intentList.removeAt(intentList.size-1), context.getString(R.string.CHOOSE_OPTION))
        val initialIntents = intentList.toTypedArray<Parcelable>()

        result!!.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)
    }
    return result
}

private fun takePhotoIntent(filePath: Uri): Intent {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    intent.putExtra(MEDIA_STORE_RETURN_DATA, true)
    // The camera app writes its full-size photo to filePath, which is why callers keep that URI
    // for the result.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, filePath)

    return intent
}

fun getTakePhotoPickerIntent(context: Context, filePath: Uri): Intent? {
    return createChooser(context, takePhotoIntent(filePath))
}

private fun imageFromGalleryIntent(): Intent {
    return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
}

fun getImageGalleryPickerIntent(context: Context): Intent? {
    return createChooser(context, imageFromGalleryIntent())
}

fun getCompressedImageFromResult(context: Context, imageReturnedIntent: Intent?, filePath: Uri?,
                                 definedOutputPath: String?, requiredSize: Point?): String {
    val selectedImage: Uri?
    if (filePath != null && (imageReturnedIntent == null || imageReturnedIntent.data == null)) {
        selectedImage = Uri.fromFile(File(filePath.path))
    } else {
        selectedImage = imageReturnedIntent!!.data
    }

    var outputPath = definedOutputPath
    if (outputPath == null) {
        // Without a defined path, each call writes a new randomly named .jpeg under the project
        // directory.
        outputPath = Configuration.PROJECT_DIR + "/" + UUID.randomUUID() + ".jpeg"
    }
    compressImage(context, selectedImage!!.toString(), outputPath, requiredSize)
    return outputPath
}

/**
 * Compresses an image given directly as a URI string, skipping the intent-or-file choice that
 * getCompressedImageFromResult makes.
 */
fun getCompressedImageFromResultEditProfile(context: Context, selectedImage: String,
                                            definedOutputPath: String?, requiredSize: Point?): String {

    var outputPath = definedOutputPath
    if (outputPath == null) {
        outputPath = Configuration.PROJECT_DIR + "/" + UUID.randomUUID() + ".jpeg"
    }
    compressImage(context, selectedImage, outputPath, requiredSize)
    return outputPath
}
