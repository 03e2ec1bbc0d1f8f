/*
 * Lists what a gallery UI style must supply: the albums, files and pager fragments, a comments
 * fragment for one album file, the item layout and comment icon, the comment, like and share text,
 * and the video player style. All members are abstract.
 */
package com.ralvevex.app6941.model.template.abstracttemplate

import android.content.Context
import android.content.res.Resources
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment

import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.fragment.comments.BaseCommentsFragment
import com.ralvevex.app6941.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app6941.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.view.videoplayer.PlayerViewStyle

abstract class AbstractGalleryTemplate {
    /**
     * Returns a plain Fragment, while the other creators here return a gallery base type.
     */
    abstract fun getGalleryAlbumsFragment(): Fragment
    /**
     * The album is nullable, so overrides must accept null.
     */
    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment
    /**
     * Gets the whole file list plus a position instead of a single file.
     */
    abstract fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): BaseGalleryPagerFragment
    abstract fun createCommentsFragment(galleryItem: AlbumFile): BaseCommentsFragment
    @LayoutRes
    abstract fun getGalleryItemRes(): Int
    @DrawableRes
    abstract fun getCommentDrawable(): Int
    /**
     * These three may return null, so callers must handle a missing label, and the counts are
     * passed in so the text can depend on the number.
     */
    abstract fun getCommentString(resources: Resources, amountOfComments: Int): CharSequence?
    abstract fun getLikeString(resources: Resources, amountOfLikes: Int): CharSequence?
    abstract fun getShareString(resources: Resources): CharSequence?
    abstract fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
}
