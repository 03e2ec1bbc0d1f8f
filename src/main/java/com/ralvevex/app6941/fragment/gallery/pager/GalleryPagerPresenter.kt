/*
 * Handles like and share actions for the gallery pager. Both requests go to the gallery repository
 * from the menu controller, along with the presenter's job. Only the like result reaches the view.
 * updateLikesInModel changes the in-memory item by itself and never calls the repository, so a
 * caller has to trigger both.
 */
package com.ralvevex.app6941.fragment.gallery.pager

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile

import timber.log.Timber

class GalleryPagerPresenter(private val view: GalleryPagerContract.View, menuController: MenuController)
    : GalleryPagerContract.Presenter() {

    private val galleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")
        galleryRepository.toggleAlbumItemLike(
                ToggleAlbumItemLikeModel(itemId),
                job,
                onSuccess = { view.onToggleLikeSuccess() },
                onFailed = { errorId, errorMsg -> view.onToggleLikeError(errorId, errorMsg) })
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")
        // Success and failure are both ignored, so a failed share count is never shown.
        galleryRepository.incrementAmountOfShares(
                itemId,
                job,
                onSuccess = { /* do nothing */ },
                onFailed = { _, _ -> /* also do nothing */ })
    }

    /**
     * Flips the like flag and moves the count to match. For example, isLiked false with 5 likes
     * becomes true with 6 and starts the animation, while true with 6 becomes false with 5 and
     * shows no animation. The count is not clamped at zero.
     */
    override fun updateLikesInModel(item: AlbumFile) {
        val newIsLiked = !item.isLiked
        item.isLiked = newIsLiked
        item.amountOfLikes = if (newIsLiked) (item.amountOfLikes + 1) else (item.amountOfLikes - 1)
        item.amountOfLikes = item.amountOfLikes
        if (newIsLiked)
            view.startLikeAnimation()
    }
}
