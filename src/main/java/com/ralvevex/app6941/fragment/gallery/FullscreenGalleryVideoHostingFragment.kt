/*
 * Shows a hosted video full screen by passing a URL and a ServerAttachmentType from the fragment
 * arguments to VideoHostingView.setupWebView. newInstance writes both values into the arguments
 * bundle, and onViewCreated reads them back once the layout has been inflated. If the fragment has
 * no arguments, the view is left without setup.
 */
package com.ralvevex.app6941.fragment.gallery

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.view.VideoHostingView

class FullscreenGalleryVideoHostingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args: Bundle? = arguments
        // Arguments are null only when the fragment was not built through newInstance, and then
        // setup is skipped.
        args?.let {
            val containerView = this.view!!.findViewById<VideoHostingView>(R.id.videoHostingView)
            val videoHostingUrl = args.getString(VIDEO_HOSTING_URL_EXTRA)
            // A missing type key gives null, which fails this cast to a non-null type.
            val videoHostingType: ServerAttachmentType = args.getSerializable(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType
            containerView.setupWebView(videoHostingUrl, videoHostingType)
        }
    }

    companion object {
        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: ServerAttachmentType) : FullscreenGalleryVideoHostingFragment {
            val fragment = FullscreenGalleryVideoHostingFragment()
            val args = Bundle()
            // The link is stored under the URL key whatever the hosting type is; the type travels
            // separately so the view can tell hostings apart.
            args.putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
            args.putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
            fragment.arguments = args
            return fragment
        }
    }
}
