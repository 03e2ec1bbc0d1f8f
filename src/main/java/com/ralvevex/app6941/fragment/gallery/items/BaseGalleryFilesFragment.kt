/*
 * Base for gallery screens that list album files: one album's files when an album argument was
 * given, otherwise all files. When the view is created it reads the album from the arguments,
 * creates the presenter, lets the subclass set up the toolbar and recycler, wires pull-to-refresh
 * and requests the first page. Pull-to-refresh repeats that same first-page request. The presenter
 * answers through the success and error callbacks, which stop the spinner, clear isLoading and
 * store or drop paginationResponse. Subclasses read that state to decide when to fetch further
 * pages, and they supply the layout, the list rendering and the emptiness check.
 */
package com.ralvevex.app6941.fragment.gallery.items

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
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
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.PlaceholderView
import com.ralvevex.app6941.view.RecyclerViewWithEmptyPlaceholder
import kotlin.jvm.JvmStatic
import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName
        private const val ALBUM_EXTRA = "ALBUM_EXTRA"
    }

    /**
     * Assigned in onViewCreated, so getPresenter or any presenter call before then throws.
     */
    internal lateinit var presenter: GalleryFilesContract.Presenter
    protected var album: Album? = null
    /**
     * Holds the latest successful page; it is set to null after an error.
     */
    protected var paginationResponse: PaginationResponse<AlbumFile>? = null
    /**
     * Set to true by the subclass when it requests a further page and cleared by both callbacks,
     * so only one page request runs at a time.
     */
    protected var isLoading = false
    /**
     * Taken from the host activity in onAttach, which runs before onViewCreated, where the
     * presenter and refresh colors need it.
     */
    protected lateinit var menuController: MenuController
    protected val statusBar: View by view(R.id.child_content_toolbar_status_bar)
    protected val toolbar: Toolbar by view(R.id.child_content_toolbar)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    @LayoutRes
    abstract fun getLayoutRes(): Int

    protected abstract fun intiRecycler()

    abstract fun displayGalleryFiles(response: PaginationResponse<AlbumFile>, isPagination: Boolean)

    abstract fun isAdapterEmpty(): Boolean

    abstract fun initToolbar()

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun isDrawerEnabled(): Boolean {
        // Only the all-files screen (no album argument) enables the drawer.
        return album == null
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A missing argument or null parcel leaves album null, which selects the all-files
        // requests everywhere below.
        album = arguments?.getParcelable(ALBUM_EXTRA)
        presenter = GalleryFilesPresenter(this, menuController)
        // Toolbar and recycler setup happen before the first request, so a result finds the
        // subclass adapter already created for isAdapterEmpty and displayGalleryFiles.
        initToolbar()
        intiRecycler()
        initRefreshLayout()
        // Null cursor arguments ask for the first page, and false is passed back as isPagination,
        // so the callback always hands this result to displayGalleryFiles.
        album?.let { presenter.requestAlbumItems(it.id, null, null, false) }
            ?: presenter.requestAlbumAllItems(null, null, false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        // This fragment is the refresh listener; see onRefresh.
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is chosen on every resume: the album name, otherwise a non-empty server title,
        // otherwise the PHOTO_GALLERY string.
        album?.let { toolbar.title = it.name }
            ?: let {
                val title = presenter.serverTitle().takeIfNotNullNorEmpty()
                toolbar.title = title ?: getString(R.string.PHOTO_GALLERY)
            }

    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so it does not show on return; a pending callback also clears it.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Refresh always restarts from the first page, so a successful result replaces
        // paginationResponse and resets where paging continues.
        refreshLayout.isRefreshing = true
        album?.let { presenter.requestAlbumItems(it.id, null, null, false) }
            ?: presenter.requestAlbumAllItems(null, null, false)
    }

    override fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        paginationResponse = response
        // An empty next page is not passed to the subclass; the placeholder shows only when
        // nothing is listed.
        if (!isPagination || !response?.data.isNullOrEmpty()) {
            displayGalleryFiles(response, isPagination)
        }
        // Checked after displayGalleryFiles so it reflects the updated adapter.
        if (isAdapterEmpty()) {
            placeholder.showText()
        }
    }

    override fun onRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        if (isAdapterEmpty()) placeholder.showText()
        context!!.showErrorToast(errorId, errorMsg)
        // With this null, the subclass check of isLast fails, so paging stops until a later
        // request succeeds.
        paginationResponse = null
    }

    /**
     * A null album is stored as is and later read back as null, giving the all-files mode.
     */
    protected fun getArgumentsBundle(album: Album?): Bundle {
        val args = Bundle()
        args.putParcelable(ALBUM_EXTRA, album)
        return args
    }
}
