/*
 * Presenter for the user's own feed list. It pages the feed through the account repository,
 * toggles likes, deletes feeds and shares a feed as text plus its first attachment, sending each
 * result or error back to the view. Repositories and app config are read from the MenuController
 * once, at construction. The paging cursor lastId lasts between calls, and the latest ShareHelper
 * is kept so onPause can cancel its task.
 */
package com.ralvevex.app6941.fragment.history.myfeedlist

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.FeedRepository
import com.ralvevex.app6941.component.network.repository.MyAccountRepository
import com.ralvevex.app6941.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.settings.AppSettings
import com.ralvevex.app6941.model.settings.appbrand.AppBrand
import com.ralvevex.app6941.util.ShareHelper
import com.ralvevex.app6941.util.extension.model.feed.descriptionByType
import com.ralvevex.app6941.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class MyFeedListPresenter(private val view: MyFeedListContract.View,
                          private val menuController: MenuController) : MyFeedListContract.Presenter() {

    private val myAccountRepository: MyAccountRepository
    private val feedRepository: FeedRepository
    private val appBrand: AppBrand
    private val appSettings: AppSettings

    /**
     * Stays null until the first share; each later share replaces it.
     */
    private var shareHelper: ShareHelper? = null
    /**
     * Paging cursor: the id of the last item of the most recent non-empty page. Null asks for the
     * first page.
     */
    private var lastId: Int? = null

    init {
        myAccountRepository = menuController.myAccountRepository
        feedRepository = menuController.feedRepository
        appBrand = menuController.appConfigStorage().appBrand()
        appSettings = menuController.appConfigStorage().appSettings()
    }

    override fun onPause() {
        Timber.d("onPause")
        // The safe call makes this a no-op when nothing was ever shared.
        shareHelper?.attemptCancelTask()
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        ToggleLikeSubscriber(feedRepository).request(job, feed, adapter, { code, message -> view.showErrorMessage(code, message) })
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        val text = getSharedText(feed)
        val imageLink = feed.getFirstAttachment()
        val fileRepository = menuController.fileRepository
        // Only the latest helper is kept, so onPause can cancel only the most recent share task.
        shareHelper = ShareHelper(fragment, text, imageLink, fileRepository, appBrand)
        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        feedRepository.deleteFeed(feed.id, job, { view.onFeedDeleted(feed) }, view::showErrorMessage)
    }

    /**
     * Joins the type-dependent description and the share link with a newline. For id 42 that is
     * the description, "\n", then the link built from shareConfig and "42".
     */
    private fun getSharedText(model: FeedModel): String {
        return model.descriptionByType() + "\n" + ShareHelper.getFeedShareLink(appSettings.shareConfig,
                model.id.toString())
    }

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")
        // A fresh load (isPagination false) clears the cursor and starts again from the first
        // page. Paging reuses the cursor saved by the previous response.
        lastId = if (isPagination) lastId else null
        myAccountRepository.getMyFeedPaginationInfo(lastId, null, job,
                {
                    // The id of the last loaded item is the cursor for the next page
                    if (!it.data.isNullOrEmpty()) {
                        // An empty page leaves lastId as it was, so the next paging request sends
                        // the same cursor again.
                        lastId = it.data!!.last().id
                    }
                    view.onFeedPaginationInfoResponseSuccess(it, isPagination)
                    view.hideLoading()
                },
                { code, message ->
                    view.showErrorMessage(code, message)
                    // Loading is hidden on both the success and the error path.
                    view.hideLoading()
                })
    }
}
