/*
 * Only the layout differs from the other gallery screens: the base class builds the pager, counter
 * and back result on it. createIntent passes this class, so the gallery opens with the Violet
 * layout.
 */
package com.ralvevex.app6941.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import java.util.ArrayList

/**
 * Fullscreen gallery of the Violet shop template.
 */
class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, files: ArrayList<GeekFile>, position: Int): Intent =
                BaseFullscreenImageGalleryActivity.createGalleryIntent(context, VioletFullscreenImageGalleryActivity::class.java, files, position)
    }

    override fun getLayoutRes() = R.layout.activity_fullscreen_image_gallery_violet
}
