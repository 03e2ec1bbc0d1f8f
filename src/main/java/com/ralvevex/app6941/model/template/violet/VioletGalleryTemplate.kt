/*
 * Supplies the violet variant of the gallery: fragments for albums, album files, the item pager
 * and comments, the player style, and the texts, icon and layout used around gallery items.
 * Factories forward their arguments to newInstance, and the count strings pick a plural form from
 * resources.
 */
package com.ralvevex.app6941.model.template.violet

import android.content.Context
import android.content.res.Resources
import android.support.v4.content.ContextCompat

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.fragment.comments.VioletCommentsFragment
import com.ralvevex.app6941.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app6941.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app6941.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app6941.view.videoplayer.PlayerViewStyle

class VioletGalleryTemplate : AbstractGalleryTemplate() {
    /**
     * Same style as the violet feed: the brand color fills both color arguments, and a null
     * scrubber drawable throws at the !! rather than reaching PlayerViewStyle.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(baseContract.getBrandColor(), baseContract.getBrandColor(),
                ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!)
    }

    override fun getGalleryAlbumsFragment(): VioletGalleryAlbumsFragment {
        return VioletGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(galleryItem)
    }

    /**
     * A null album is passed on to the fragment as is.
     */
    override fun createGalleryFilesFragment(album: Album?): VioletGalleryFilesFragment {
        return VioletGalleryFilesFragment.newInstance(album)
    }

    /**
     * The count serves twice, as the quantity that chooses the plural form and as the format
     * argument; in English, for example, 1 selects the one form and 3 the other form, each with
     * its number filled in.
     */
    override fun getCommentString(resources: Resources, amountOfComments: Int): CharSequence? {
        return resources.getQuantityString(R.plurals.COMMENT, amountOfComments, amountOfComments)
    }

    override fun getLikeString(resources: Resources, amountOfLikes: Int): CharSequence? {
        return resources.getQuantityString(R.plurals.LIKE, amountOfLikes, amountOfLikes)
    }

    override fun getShareString(resources: Resources): CharSequence? {
        return resources.getString(R.string.SHARE)
    }

    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentViolet {
        return GalleryPagerFragmentViolet.newInstance(items, position)
    }

    override fun getCommentDrawable(): Int = R.drawable.ic_gallery_blueberry_comments

    override fun getGalleryItemRes(): Int = R.layout.item_gallery_album_violet
}
