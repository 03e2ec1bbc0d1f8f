/*
 * Supplies the Blueberry look of the gallery: fragments for albums, files, comments and the item
 * pager, player colors, and the text, drawable and layout ids that gallery items use. Like and
 * comment labels use plural resources, so one count both picks the wording and fills in the
 * number. The album passed to the files fragment may be null. The pager uses the shared
 * GalleryPagerFragmentEssential, not a Blueberry class.
 */
package com.ralvevex.app6941.model.template.blueberry

import android.content.Context
import android.content.res.Resources
import android.support.v4.content.ContextCompat

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app6941.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app6941.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app6941.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app6941.view.videoplayer.PlayerViewStyle

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.getBrandColor()
        val progressColor = ContextCompat.getColor(context, R.color.text_grey_500)
        // This matches the feed template's style; the !! throws NullPointerException if the
        // scrubber drawable resolves to null.
        val scrubberColor = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, progressColor, scrubberColor)
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): BlueberryCommentsFragment {
        return BlueberryCommentsFragment.newInstance(galleryItem)
    }

    override fun getGalleryAlbumsFragment(): BlueberryGalleryAlbumsFragment {
        return BlueberryGalleryAlbumsFragment.newInstance()
    }

    override fun createGalleryFilesFragment(album: Album?): BlueberryGalleryFilesFragment {
        return BlueberryGalleryFilesFragment.newInstance(album)
    }

    override fun getCommentString(resources: Resources, amountOfComments: Int): CharSequence? {
        // The count is used twice, once to pick the plural form and once as the format argument;
        // in English, 1 selects the "one" form and 3 selects "other" with 3 filled into the text.
        return resources.getQuantityString(R.plurals.COMMENT, amountOfComments, amountOfComments)
    }

    override fun getLikeString(resources: Resources, amountOfLikes: Int): CharSequence? {
        // The same two-use pattern as comments applies to likes.
        return resources.getQuantityString(R.plurals.LIKE, amountOfLikes, amountOfLikes)
    }

    override fun getShareString(resources: Resources): CharSequence? {
        return resources.getString(R.string.SHARE)
    }

    /**
     * The item list and position are handed to the shared pager fragment unchanged.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentEssential {
        return GalleryPagerFragmentEssential.newInstance(items, position)
    }

    override fun getCommentDrawable(): Int {
        return R.drawable.ic_gallery_blueberry_comments
    }

    /**
     * Despite the method name, this returns the album row layout.
     */
    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_blueberry
    }
}
