/*
 * Runs the news feed screen. It reads the feed title and settings from the MenuController once, at
 * construction. It sends delete, like and page requests to the feed repository under the shared
 * job and reports results back through the view. Four local repositories are opened lazily,
 * registered with addCloseable, and polled one record at a time for new posts, owner edits,
 * comment counts and post edits. A ShareHelper stays referenced until a permission result arrives,
 * and onPause asks it to cancel its task.
 */
package com.ralvevex.app6941.fragment.feed.newsfeed

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.db.repository.feed.CommentCounterRepository
import com.ralvevex.app6941.db.repository.feed.EditFeedRepository
import com.ralvevex.app6941.db.repository.feed.EditOwnerRepository
import com.ralvevex.app6941.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.util.ShareHelper
import com.ralvevex.app6941.util.extension.model.feed.descriptionByType
import com.ralvevex.app6941.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class BaseNewsFeedPresenter(private val view: BaseNewsFeedContract.View,
                            private val menuController: MenuController) : BaseNewsFeedContract.Presenter() {

    companion object {
        private val TAG = "BaseNewsFeedPresenter"
    }

    private val feedRepository = menuController.getFeedRepository()
    private val appBrand = menuController.appConfigStorage().appBrand()
    private val appSettings = menuController.appConfigStorage().appSettings()
    /**
     * The title is looked up only once, so later changes to the menu config do not show here.
     */
    private val serverScreenTitle = menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.FEED)

    private var shareHelper: ShareHelper? = null
    
    private var incomingFeedRepository: IncomingFeedRepository? = null
    private var editOwnerRepository: EditOwnerRepository? = null
    private var commentCounterRepository: CommentCounterRepository? = null
    private var editFeedRepository: EditFeedRepository? = null
    /**
     * This is the paging cursor: the id of the last post in the latest non-empty page, or null to
     * request the first page.
     */
    private var lastId: Int? = null

    override fun onPause() {
        Timber.v(TAG, "onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun shareFeed(fragment: Fragment, model: FeedModel) {
        Timber.v(TAG, "shareFeed")
        // Replaces any earlier helper. The reference is kept so that onPause and the permission
        // result can reach it.
        shareHelper = ShareHelper(
                fragment = fragment,
                shareText = getSharedText(model),
                attachment = model.getFirstAttachment(),
                requestManager = menuController.getFileRepository(),
                appBrand = appBrand)
        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.v(TAG, "requestFeedDelete")
        // On success the view gets back the same FeedModel object that was passed in.
        feedRepository.deleteFeed(
                feedId = feed.id,
                job = job,
                onSuccess = { view.onFeedDeleted(feed) },
                onFailed = view::showErrorMessage)
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.v(TAG, "requestToggleLike")
        ToggleLikeSubscriber(feedRepository).request(
                job = job,
                feed = feed,
                adapter = adapter,
                onErrorListener = view::showErrorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.v(TAG, "onRequestPermissionsResult")
        // The helper is released after one permission result, so a later result with no new share
        // does nothing.
        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun tryGetIncomingPost() {
        if (incomingFeedRepository == null) {
            // The repository is created on the first call and registered through addCloseable,
            // then reused on later calls.
            incomingFeedRepository = IncomingFeedRepository().apply(::addCloseable)
        }
        incomingFeedRepository?.run {
            // Only the first stored record is taken, and it is removed after the view gets it.
            // Each call delivers at most one post, and repeated calls work through the rest.
            first()?.let { model ->
                view.addNewFeed(model)
                remove(model)
            }
        }
    }

    override fun tryGetEditedOwnerModel() {
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository().apply(::addCloseable)
        }
        // Uses the same lazy open and take-one-then-remove steps for owner edits. The !! holds
        // because the field was just set if it was null.
        with((editOwnerRepository)!!) {
            first()?.let { model ->
                view.updateOwnerData(model)
                remove(model)
            }
        }
    }

    override fun tryGetCommentsCounter() {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository().apply(::addCloseable)
        }
        // Same pattern for comment counters: at most one counter is delivered and removed per
        // call.
        with((commentCounterRepository)!!) {
            first()?.let { model ->
                view.updateCommentCounter(model)
                remove(model)
            }
        }
    }

    override fun tryGetEditFeed() {
        if (editFeedRepository == null) {
            editFeedRepository = EditFeedRepository().apply(::addCloseable)
        }
        // Same pattern for edited posts, which are passed to view.editFeed.
        with((editFeedRepository)!!) {
            first()?.let { model ->
                view.editFeed(model)
                remove(model)
            }
        }
    }

    override fun canUserPostFeed(): Boolean = appSettings.canUserPostFeed

    override fun serverScreenTitle(): String = serverScreenTitle

    override fun requestFeedPaginationInfo(isPagination: Boolean) {
        // A non-paged request clears the cursor. For example, after pages ending at ids 40 and
        // then 20, a refresh sends null, while a paged call sends 20.
        lastId = if (isPagination) lastId else null
        feedRepository.requestFeedPaginationInfo(lastId, job, {
            // an empty page keeps the previous pagination cursor
            it.data?.let { feedList ->
                if (feedList.isNotEmpty()) {
                    lastId = feedList.last().id
                }
            }
            // Loading is hidden in both the success and the error callback, so the indicator
            // closes either way.
            view.hideLoading()
            view.onFeedPaginationInfoResponseSuccess(it, isPagination)
        }, { errorId, errorMsg ->
            view.hideLoading()
            view.onFeedListRequestError(errorId, errorMsg)
        })
    }

    private fun getSharedText(model: FeedModel): String {
        // With a replaceableKey, the shared text is the post's description, a newline, and a link
        // built from the share config and the post id. Without one, only shareConfig.app is shared
        // and the post content is left out.
        return if (appSettings.shareConfig.replaceableKey != null) {
            "${model.descriptionByType()}\n${ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())}"
        } else {
            appSettings.shareConfig.app
        }
    }
}
