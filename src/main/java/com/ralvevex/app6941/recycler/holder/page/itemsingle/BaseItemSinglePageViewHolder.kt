/*
 * Shows a section's attachments in one of three ways: as a single image, as a swipeable pager, or
 * not at all. Tapping an image opens a full-screen gallery. initSectionPhotos converts the
 * attachments into files and picks the layout. Subclasses extend the hide and setup hooks, which
 * are marked @CallSuper, so the base visibility changes still run. The files list feeds both click
 * paths and the pager adapter, and every bind replaces it with a new list.
 */
package com.ralvevex.app6941.recycler.holder.page.itemsingle

import android.support.annotation.CallSuper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.adapter.PhotosAdapter
import com.ralvevex.app6941.model.adapter.ToGeekFileConverter
import com.ralvevex.app6941.model.addon.TabSectionsItem
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.file.geekFile.isVideoFile
import com.ralvevex.app6941.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app6941.util.extension.android.setVisible

abstract class BaseItemSinglePageViewHolder(itemView: View, menuController: MenuController) :
        BaseSectionViewHolder(itemView, menuController), PhotosAdapter.OnPhotoClickedListener {

    private val singleImageView: ImageView = itemView.findViewById(R.id.single_image_view)
    protected val sectionPhotoViewPager: ViewPager = itemView.findViewById<View>(R.id.section_photos_view_pager)!! as ViewPager
    private val playButton: ImageView = itemView.findViewById(R.id.play_btn)

    /**
     * This property is reassigned, not mutated, on each bind. The click listeners read it only
     * when a tap happens, so they always use the current list.
     */
    protected var files = ArrayList<GeekFile>()

    init {
        // This listener is set once for the holder's lifetime. It always starts the gallery at
        // index 0, because the single view shows only the first file.
        singleImageView.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(singleImageView, files, 0)
        }
    }

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        files = ToGeekFileConverter().convert(sectionItem.attachments)
        // With 1 attachment, the single image shows, plus a play button if the file is a video.
        // With 3 attachments, the pager shows. With 0, all views are hidden.
        if (files.isNotEmpty()) {
            if (files.size == 1) {
                hideViewPager()
                val file = files.first()
                menuController.imageDownloader.downloadArtyGeekImage(file.imageName, singleImageView)
                playButton.setVisible(file.isVideoFile())
            } else {
                hideImageView()
                setupViewPager()
            }
        } else {
            hideAllImageViews()
        }
    }

    @CallSuper
    protected open fun hideAllImageViews() {
        singleImageView.setVisible(false)
        sectionPhotoViewPager.setVisible(false)
        playButton.setVisible(false)
    }

    @CallSuper
    protected open fun hideViewPager() {
        singleImageView.setVisible(true)
        sectionPhotoViewPager.setVisible(false)
    }

    @CallSuper
    protected open fun hideImageView() {
        singleImageView.setVisible(false)
        sectionPhotoViewPager.setVisible(true)
        playButton.setVisible(false)
    }

    @CallSuper
    protected open fun setupViewPager() {
        // A new adapter is built on each setup, so the pager reflects the files from the current
        // bind.
        val adapter = PhotosAdapter(sectionPhotoViewPager, files, this, menuController)
        sectionPhotoViewPager.adapter = adapter
        sectionPhotoViewPager.currentItem = 0
        // A tap on the pager opens the gallery at the page shown now, with no shared image for the
        // transition.
        sectionPhotoViewPager.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(null, files, sectionPhotoViewPager.currentItem)
        }
        adapter.showPlayButtonAnimation()
    }

    /**
     * Taps on pager photos arrive through the adapter's listener and keep their shared image and
     * position.
     */
    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        menuController.navigationController.goFullScreenGallery(sharedImage, files, position)
    }
}
