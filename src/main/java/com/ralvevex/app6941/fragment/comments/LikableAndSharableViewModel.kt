/*
 * Wraps either a feed item or an album file and exposes one id, like state, like count and share
 * action for whichever is present, checking the feed item first. Setting liked updates the wrapped
 * model, sends a toggle request through the presenter, and adjusts a local offset that is added to
 * the stored like count.
 */
package com.ralvevex.app6941.fragment.comments

import android.support.v4.app.Fragment

import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile

class LikableAndSharableViewModel(private val feedModel: FeedModel? = null,
                                  private val albumFile: AlbumFile? = null,
                                  private val presenter: CommentsContract.Presenter,
                                  private val fragment: Fragment) {

    /**
     * Net change from like toggles since construction; it is never reset.
     */
    private var likesOffset = 0

    /**
     * Evaluated once at construction, so passing two nulls throws here.
     */
    val id: Int = if (feedModel != null) {
        feedModel.id
    } else {
        albumFile!!.id
    }

    var liked: Boolean
        get() = if (feedModel != null) {
            feedModel.isLiked
        } else {
            albumFile!!.isLiked
        }
        set(liked) {
            if (feedModel != null) {
                feedModel.isLiked = liked
            }
            if (albumFile != null) {
                albumFile.isLiked = liked
            }
            // The request is sent on every assignment, even if the value did not change.
            presenter.requestToggleLike(id)
            if (liked) {
                likesOffset++
            } else {
                likesOffset--
            }
        }

    /**
     * For example, with a stored count of 5, liked = true gives 6, and setting it back to false
     * gives 5.
     */
    val likesCount: Int
        get() = if (feedModel != null) {
            feedModel.likesCount + likesOffset
        } else {
            albumFile!!.amountOfLikes + likesOffset
        }

    fun share() {
        if (feedModel != null) {
            presenter.shareFeedItem(fragment, feedModel)
        } else if (albumFile != null) {
            presenter.shareGalleryItem(fragment, albumFile)
        } else {
            throw IllegalStateException("One of those options should be non null")
        }
    }
}
