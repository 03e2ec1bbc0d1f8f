/*
 * Sends a like toggle for one feed item and, when the request fails, undoes the local like state
 * and refreshes the list. request must run before onError, since it fills the lateinit fields;
 * each call replaces them, so an error is applied to the most recently requested feed and adapter.
 */
package com.ralvevex.app6941.fragment.feed.newsfeed

import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import com.ralvevex.app6941.component.network.repository.FeedRepository
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.feed.ToggleFeedLikeModel
import kotlinx.coroutines.Job
import timber.log.Timber

class ToggleLikeSubscriber(private val feedRepository: FeedRepository) {

    companion object {
        private const val TAG = "ToggleLikeSubscriber"
    }

    private lateinit var feed: FeedModel
    private lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit

    fun request(job: Job, feed: FeedModel, adapter: RecyclerView.Adapter<*>, onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit) {
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener
        val model = ToggleFeedLikeModel(feed.id)
        // Success is a no-op; only a failure changes local state.
        feedRepository.toggleFeedLike(model, job, {}, this::onError)
    }

    fun onError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onError")
        onErrorListener.invoke(errorId, errorMsg)
        feed.isLiked = !feed.isLiked
        // The count follows the flipped flag: isLiked false with 5 likes becomes true with 6, and
        // true with 6 becomes false with 5.
        feed.likesCount = if (feed.isLiked) feed.likesCount + 1 else feed.likesCount - 1
        adapter.notifyDataSetChanged()
    }
}
