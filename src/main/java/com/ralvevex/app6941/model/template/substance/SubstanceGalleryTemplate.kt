/*
 * Provides the Substance look of the gallery for AbstractGalleryTemplate. It creates the albums,
 * album-files, pager and comments fragments, and it styles the video player the same way the feed
 * template does. Like and comment counts are shown as bare numbers, and the share label is empty.
 * It also names the drawable and layout used for comments and album items.
 */
package com.ralvevex.app6941.model.template.substance

import android.content.Context
import android.content.res.Resources
import android.support.v4.content.ContextCompat

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app6941.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app6941.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app6941.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app6941.view.videoplayer.PlayerViewStyle

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * Same styling as the feed: the brand colour for progress and fixed grey for the time bar. The
     * !! throws if the scrubber drawable cannot be loaded.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val progressBarColor = baseContract.getBrandColor()
        val timeBarColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val scrubberDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(progressBarColor, timeBarColor, scrubberDrawable)
    }

    override fun getGalleryAlbumsFragment(): SubstanceGalleryAlbumsFragment {
        return SubstanceGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(galleryItem)
    }

    /**
     * album is nullable and is passed to the factory as is, including null.
     */
    override fun createGalleryFilesFragment(album: Album?): SubstanceGalleryFilesFragment {
        return SubstanceGalleryFilesFragment.newInstance(album)
    }

    /**
     * resources is not used; the count is shown without a label, so 12 becomes "12", and 0 becomes
     * "0" rather than being hidden.
     */
    override fun getCommentString(resources: Resources, amountOfComments: Int): CharSequence? {
        return amountOfComments.toString()
    }

    override fun getLikeString(resources: Resources, amountOfLikes: Int): CharSequence? {
        return amountOfLikes.toString()
    }

    /**
     * Returns an empty string rather than null, so the share label shows no text.
     */
    override fun getShareString(resources: Resources): CharSequence? {
        return ""
    }

    override fun getCommentDrawable() = R.drawable.ic_gallery_substance_comments

    /**
     * position is passed along with items unchanged; nothing here checks that it falls within the
     * list.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentSubstance {
        return GalleryPagerFragmentSubstance.newInstance(items, position)
    }

    override fun getGalleryItemRes() = R.layout.item_gallery_album_substance
}
