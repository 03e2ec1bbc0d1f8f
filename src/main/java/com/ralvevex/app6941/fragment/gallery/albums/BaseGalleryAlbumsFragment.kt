/*
 * Base screen for paginated album lists, with swipe-to-refresh and loading of more pages on
 * scroll; subclasses supply the layout and the toolbar styling. onAttach takes the MenuController
 * from the activity. onViewCreated builds the presenter, sets up the views and requests the first
 * page. Scrolling to the bottom or pulling to refresh sends further requests, and the presenter
 * answers through the success or error callback. isLoading and isLast decide whether a scroll may
 * request another page.
 */
package com.ralvevex.app6941.fragment.gallery.albums

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app6941.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.PlaceholderView
import com.ralvevex.app6941.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

@Suppress("LeakingThis")
abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler_view)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Set in onAttach; the presenter, the colors and the adapter in onViewCreated all depend on
     * it.
     */
    protected lateinit var menuController: MenuController

    private lateinit var adapter: GalleryAlbumAdapter

    /**
     * True from a request until either presenter callback, so repeated scroll events don't send
     * duplicate page requests.
     */
    private var isLoading = false
    /**
     * Copied from each successful response; once true, onScrolled stops asking for more.
     */
    private var isLast = false

    private lateinit var presenter: GalleryAlbumsContract.Presenter

    @LayoutRes
    abstract fun getLayoutId(): Int

    internal abstract fun initToolbar()

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Built before any request, since getAlbumPaginationInfo calls it; a recreated view gets a
        // new presenter.
        presenter = GalleryAlbumsPresenter(this, menuController)
        initToolbar()
        initRecycler()
        initRefreshLayout()
        // false marks a first-page load; the flag goes to the presenter and comes back to
        // adapter.updateList on success.
        getAlbumPaginationInfo(false)
    }

    private fun initRecycler() : RecyclerViewWithEmptyPlaceholder {
        return recycler.apply {
            placeholder.setColor(menuController.getBrandColor())
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            // The qualified this assigns the fragment's field; a plain adapter inside apply would
            // mean the RecyclerView's own property.
            this@BaseGalleryAlbumsFragment.adapter = GalleryAlbumAdapter(menuController)
            setAdapter(this@BaseGalleryAlbumsFragment.adapter)

            addOnScrollListener(RecyclerBottomScrolledListener(
                    layoutManager as LinearLayoutManager, this@BaseGalleryAlbumsFragment))
        }
    }

    override fun onScrolled() {
        // Example: while page 2 is in flight isLoading is true and scrolls are ignored; after a
        // response with isLast true, no more pages are asked for.
        if (!isLast && !isLoading) {
            getAlbumPaginationInfo(true)
        }
    }

    private fun getAlbumPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestAlbumPaginationInfo(null, isPagination)
        // The spinner shows for both refresh and pagination and is cleared only by a callback or
        // onPause.
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            setColorSchemeColors(menuController.getBrandColor())
            setOnRefreshListener(this@BaseGalleryAlbumsFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // A null or empty server title falls back to the string resource.
        toolbar.setTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.apply {
            // Hides the spinner on pause; isLoading is left as it is, so a pending request still
            // blocks scroll requests.
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() = getAlbumPaginationInfo(false)

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>,
                                                      isPagination: Boolean) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false

        // Updated even when the page brings no data.
        isLast = response.isLast
        val data = response.data
        if (data != null && !data.isEmpty()) {
            adapter.updateList(data, isPagination)
        } else {
            // The adapter is not touched here, so items already shown stay.
            placeholder.showText()
        }
    }

    override fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false

        // Existing items are kept on error; the placeholder text only appears when nothing was
        // loaded, while the toast always shows.
        if (adapter.isEmpty()) {
            placeholder.showText()
        }
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter? = presenter

    companion object {
        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName!!
    }

    override fun isDrawerEnabled() = true
}
