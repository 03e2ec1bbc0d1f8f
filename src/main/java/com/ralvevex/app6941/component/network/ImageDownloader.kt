/*
 * Declares image loading operations that take an image name, local file or URL and either fill an
 * ImageView, pass a Drawable to a callback, or prefetch by name; the overloads differ in
 * placeholder, loading and error resource ids and target size.
 */
package com.ralvevex.app6941.component.network

import android.graphics.drawable.Drawable
import android.widget.ImageView

import java.io.File

interface ImageDownloader {
    fun downloadArtyGeekImage(imageName: String?, target: ImageView)
    fun downloadArtyGeekImage(imageName: String?, placeholderId: Int, target: ImageView)
    fun downloadArtyGeekImage(imageName: String?, loadingResId: Int, errorResId: Int, target: ImageView)
    fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView)
    fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView)
    /**
     * Hands the result to a callback with a non-null Drawable instead of an ImageView.
     */
    fun downloadArtyGeekDrawable(imageName: String?, callback: (drawable: Drawable) -> Unit)
    fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int,
                                     targetWidth: Int, targetHeight: Int, target: ImageView)
    fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView)
    /**
     * Takes no target or callback, so nothing comes back to the caller.
     */
    fun prefetchArtyGeekImage(imageName: String?)
}
