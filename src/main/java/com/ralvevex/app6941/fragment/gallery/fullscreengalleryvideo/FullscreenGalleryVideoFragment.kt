/*
 * Plays one GeekFile's video fullscreen. newInstance stores the file in the arguments bundle, and
 * onCreate reads it back and casts the host activity to BaseContract. onViewCreated styles the
 * player from the activity's feed template and starts playback of the file's videoName. onCreate
 * must run first, since baseContract is set there.
 */
package com.ralvevex.app6941.fragment.gallery.fullscreengalleryvideo

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.view.videoplayer.PlayerOwnerPlayerView
import kotlin.jvm.JvmStatic
import timber.log.Timber

class FullscreenGalleryVideoFragment : Fragment() {

    private lateinit var file: GeekFile
    private lateinit var baseContract: BaseContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Requires arguments from newInstance and a host activity implementing BaseContract;
        // otherwise the !! or the cast throws.
        file = arguments!!.getParcelable(ARTYGEEK_FILE_EXTRA)
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Reads the file from the arguments again into a local that shadows the field.
        val file = arguments!!.getParcelable<GeekFile>(ARTYGEEK_FILE_EXTRA)
        val videoView = getView()!!.findViewById<PlayerOwnerPlayerView>(R.id.videoView)
        videoView.setStyle(baseContract.getFeedTemplate()
                .getVideoViewStyle(baseContract, activity!!))
        videoView.play(file.videoName)
    }

    protected fun getBundle(file: GeekFile): Bundle {
        val args = Bundle()
        args.putParcelable(ARTYGEEK_FILE_EXTRA, file)
        return args
    }

    companion object {

        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"

        @JvmStatic fun newInstance(geekFile: GeekFile): FullscreenGalleryVideoFragment {
            val fragment = FullscreenGalleryVideoFragment()
            // getBundle is called on the new instance because it is an instance member, not a
            // companion function.
            fragment.arguments = fragment.getBundle(geekFile)
            return fragment
        }
    }
}
