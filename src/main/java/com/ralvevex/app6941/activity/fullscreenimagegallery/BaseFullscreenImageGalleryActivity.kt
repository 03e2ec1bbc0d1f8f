package com.ralvevex.app6941.activity.fullscreenimagegallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseActivity
import com.ralvevex.app6941.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import java.util.ArrayList

/**
 * Fullscreen gallery of product or page files: images, videos and hosted videos, one per
 * page. It returns the page it was left on as POSITION_EXTRA, so the opening screen can follow.
 * Subclasses give the layout of their theme.
 */
abstract class BaseFullscreenImageGalleryActivity : BaseActivity() {

    companion object {
        const val FILES_EXTRA = "FILES_EXTRA"
        const val POSITION_EXTRA = "POSITION_EXTRA"

        /**
         * Pairs the shared image with the pager, which carries the photo transition name in the
         * gallery layouts.
         */
        @JvmStatic
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            val activity = sharedImage.context as Activity
            return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage,
                    activity.getString(R.string.transition_name_photo)).toBundle()
        }

        @JvmStatic
        fun createGalleryIntent(context: Context, activityClass: Class<out BaseFullscreenImageGalleryActivity>,
                                   files: ArrayList<GeekFile>, position: Int): Intent =
                Intent(context, activityClass)
                        .putParcelableArrayListExtra(FILES_EXTRA, files)
                        .putExtra(POSITION_EXTRA, position)
    }

    protected lateinit var viewPager: ViewPager
    protected lateinit var counterView: TextView

    private lateinit var files: ArrayList<GeekFile>

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        viewPager = findViewById(R.id.view_pager)
        counterView = findViewById(R.id.counter)
        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }

        files = intent.getParcelableArrayListExtra(FILES_EXTRA) ?: ArrayList()
        viewPager.adapter = FullScreenImageGalleryAdapter(supportFragmentManager, files, this)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showCounter(position)
            }
        })
        // A restored pager keeps its own page; the start position only applies on first creation.
        if (savedInstanceState == null) {
            viewPager.currentItem = intent.getIntExtra(POSITION_EXTRA, 0)
        }
        showCounter(viewPager.currentItem)
    }

    /**
     * "2/5" for the second of five files; hidden for a single file.
     */
    protected open fun showCounter(position: Int) {
        counterView.visibility = if (files.size > 1) View.VISIBLE else View.GONE
        counterView.text = getString(R.string.GALLERY_COUNTER, position + 1, files.size)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent().putExtra(POSITION_EXTRA, viewPager.currentItem))
        super.onBackPressed()
    }
}
