/*
 * Shows the brand logo stored on the device in a placeholder view when it can be used, and the
 * bundled logo drawable otherwise.
 */
package com.ralvevex.app6941.util

import android.Manifest
import android.content.Context

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.settings.appbrand.localImagePath
import com.ralvevex.app6941.util.permission.PermissionHelper
import com.ralvevex.app6941.view.BrandPlaceholderView

import java.io.File

/**
 * Returns a File only when the brand has an image name and a local path; the file may still not
 * exist.
 */
private fun logoFile(context: Context, menuController: MenuController): File? {
    val appBrand = menuController.appConfigStorage().appBrand()
    val filePath = appBrand.localImagePath(context)
    if (!appBrand.imageName.isNullOrEmpty() && !filePath.isNullOrEmpty()) {
        return File(filePath)
    }
    return null
}

fun initLogo(placeholderView: BrandPlaceholderView, menuController: MenuController) {
    val context = placeholderView.context
    val logoFile = logoFile(context, menuController)
    // The stored logo is used only if the file exists and write-external-storage permission is
    // granted; any failed check falls back to R.drawable.logo.
    if (logoFile != null && logoFile.exists() &&
            PermissionHelper.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        placeholderView.setLogoFile(logoFile, menuController.imageDownloader)
    } else {
        placeholderView.setLogoDrawable(R.drawable.logo)
    }
}

/**
 * Same as initLogo(placeholderView, menuController), called on the placeholder view.
 */
@JvmName("initPlaceholderLogo")
fun BrandPlaceholderView.initLogo(menuController: MenuController) = initLogo(this, menuController)
