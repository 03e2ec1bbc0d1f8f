/*
 * Shows one gallery image full screen in a zoomable TouchImageView and loads it from the link that
 * newInstance stored in the arguments. onAttach takes the image downloader's host from the
 * activity as BaseContract, onCreate reads the link, and onViewCreated starts the download into
 * the view. The host activity must implement BaseContract, and the fragment must be built through
 * newInstance. When the page stops being visible, setUserVisibleHint resets the zoom so the image
 * reopens at its default scale.
 */
package com.ralvevex.app6941.fragment.gallery

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.view.TouchImageView
import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    /**
     * Null until onViewCreated finds the view, and setUserVisibleHint can run before that, so it
     * is nullable and used with a safe call.
     */
    private var touchImage: TouchImageView? = null

    private lateinit var imageLink: String
    private lateinit var baseContract: BaseContract

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        baseContract = activity!!.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the key that newInstance writes; a fragment created without those arguments fails
        // here.
        imageLink = arguments!!.getString(IMAGE_LINK_EXTRA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage $touchImage")
        // Only the hide transition resets zoom, and it does nothing when the view does not exist
        // yet.
        if (!isVisibleToUser) {
            touchImage?.resetZoom()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        touchImage = view.findViewById(R.id.touchImage)
        // Uses the link read in onCreate and the contract set in onAttach, showing the black
        // placeholder until the image arrives.
        baseContract.imageDownloader
                .downloadArtyGeekImage(imageLink, R.drawable.image_placeholder_black, touchImage!!)
    }

    companion object {
        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        @JvmStatic
        fun newInstance(imageLink: String): FullscreenGalleryImageFragment {
            val fragment = FullscreenGalleryImageFragment()
            val args = Bundle()
            args.putString(IMAGE_LINK_EXTRA, imageLink)
            fragment.arguments = args
            return fragment
        }
    }
}
