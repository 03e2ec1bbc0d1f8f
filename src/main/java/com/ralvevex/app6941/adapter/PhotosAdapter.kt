/*
 * Builds one inflated page per GeekFile for a ViewPager and picks its content by attachment type.
 * YouTube/YouKu pages switch the flipper to the video host and also load an image, video pages
 * show a play button, images load through the menu controller's downloader, and unknown types get
 * a placeholder. The play-button pop-in animation belongs to the first video page built. The
 * pop-in runs when both instantiateItem has built that page and showPlayButtonAnimation has been
 * called, in either order. pendingPlayButtonAnimation and shouldShowPendingAnimation carry that
 * shared state between the two calls.
 */
package com.ralvevex.app6941.adapter

import android.content.Context
import android.os.Build
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.view.VideoHostingView
import timber.log.Timber

class PhotosAdapter(private val viewPager: ViewPager, private val files: List<GeekFile>, private val onPhotoClickedListener: OnPhotoClickedListener?,
                    private val menuController: MenuController) : PagerAdapter() {

    /**
     * Set by the first VIDEO page built, so later video pages never get the pop-in animation.
     */
    private var isFirstInstantiated = false
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null
    private var shouldShowPendingAnimation = false

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val imageLayout = inflater.inflate(R.layout.product_details_photo_item, container, false)
        val playButtonContainer = imageLayout.findViewById<View>(R.id.play_button_container)
        val productImage = imageLayout.findViewById<ImageView>(R.id.imageView)
        val viewFlipper = imageLayout.findViewById<ViewFlipper>(R.id.viewFlipper)
        val webView = imageLayout.findViewById<VideoHostingView>(R.id.vv_youtube_videoplayer)

        // Transition names need API 21. Only the page at position 0 gets the shared transition
        // name, so a shared-element transition targets just that image, and every other page gets
        // a dummy name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (position == DEFAULT_FILES_POSITION) {
                productImage.transitionName = container.resources.getString(R.string.transition_name_product_image)
            } else {
                productImage.transitionName = TRANSITION_DUMMY_NAME
            }
        }
        val file = files[position]
        when (file.type) {
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                Timber.d("instantiateItem YouTube/YouKu %s", file.type)
                // Switches the flipper from its first child to the next one.
                viewFlipper.showNext()
                file.url?.let { webView.setupWebView(it, file.type) }
                setVisible(playButtonContainer, true)
                instantiateImageType(file, productImage)
            }
            ServerAttachmentType.VIDEO -> {
                Timber.d("instantiateItem VIDEO_TYPE")
                if (!isFirstInstantiated) {
                    isFirstInstantiated = true
                    pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButtonContainer)
                    // showPlayButtonAnimation was already called before this page existed, so the
                    // animation runs now instead of waiting.
                    if (shouldShowPendingAnimation) {
                        pendingPlayButtonAnimation!!.run()
                    }
                }
                setVisible(playButtonContainer, true)
                instantiateImageType(file, productImage)
            }
            ServerAttachmentType.IMAGE -> instantiateImageType(file, productImage)
            else -> {
                Timber.d("instantiateItem UNKNOWN_TYPE")
                productImage.setImageResource(R.drawable.ic_blueberry_placeholder)
            }
        }

        // Returning the same layout that was added lets isViewFromObject match it by identity and
        // destroyItem remove it.
        container.addView(imageLayout, 0)
        return imageLayout
    }

    private fun instantiateImageType(file: GeekFile, imageView: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        menuController.imageDownloader.downloadArtyGeekImage(file.imageName,
                R.drawable.image_placeholder, imageView)

        // Reports the pager's current item, not the position this page was built for; with a null
        // listener a click does nothing.
        imageView.setOnClickListener {
            onPhotoClickedListener?.onPhotoClicked(imageView, viewPager.currentItem)
        }
    }

    override fun destroyItem(view: ViewGroup, pos: Int, any: Any) {
        view.removeView(any as View)
    }

    /**
     * Runs the stored animation once and clears it; if no video page has been built yet, it
     * records the request for instantiateItem instead.
     */
    fun showPlayButtonAnimation() {
        if (pendingPlayButtonAnimation != null) {
            pendingPlayButtonAnimation!!.run()
            pendingPlayButtonAnimation = null
        } else {
            shouldShowPendingAnimation = true
        }
    }

    override fun getCount() = files.size

    override fun isViewFromObject(view: View, any: Any) = view === any

    private class PlayButtonAnimationRunnable(private val mPlayButtonContainer: View) : Runnable {

        /**
         * Collapses the container to zero scale and makes it visible, then posts the scale-up to
         * full size so it starts on a later pass of the view's message queue.
         */
        override fun run() {
            mPlayButtonContainer.scaleX = 0f
            mPlayButtonContainer.scaleY = 0f
            mPlayButtonContainer.visibility = View.VISIBLE
            mPlayButtonContainer.post {
                mPlayButtonContainer.animate()
                        .scaleX(1f)
                        .scaleY(1f)
            }
        }
    }

    interface OnPhotoClickedListener {
        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }

    companion object {

        private const val DEFAULT_FILES_POSITION = 0
        private const val TRANSITION_DUMMY_NAME = "dummy_transition"
    }

}
