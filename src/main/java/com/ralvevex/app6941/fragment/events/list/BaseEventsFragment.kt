/*
 * Loads the events list through EventsPresenter and shows it in a recycler with the subclass's
 * adapter. onAttach must run first, since the view setup reads the brand colour from the menu
 * controller. onViewCreated then creates the presenter, wires the recycler and refresh layout,
 * shows the spinner and starts the first load. The presenter answers through the success and error
 * callbacks, each of which stops the spinner, updates the adapter where data came and shows the
 * placeholder only for an empty list. Row clicks and bottom scrolling come back to this fragment
 * as listener calls.
 */
package com.ralvevex.app6941.fragment.events.list

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.maps.MapActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.event.EventsResponseModel
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app6941.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.PlaceholderView
import timber.log.Timber

/**
 * Events list with pull-to-refresh and bottom-scroll paging. A row opens the event details,
 * its buttons share the event, attend or leave it, and show its place on the map. Subclasses give
 * the layout, the toolbar title and the adapter of their theme.
 */
@Suppress("LeakingThis")
abstract class BaseEventsFragment : BaseFragment(), EventsContract.View,
        RecyclerBottomScrolledListener.BottomScrolledListener {

    companion object {
        val TAG: String = BaseEventsFragment::class.java.simpleName
    }

    /**
     * Set in onAttach from the host activity and read by the view setup and the navigation
     * handlers, so it must be set before onViewCreated.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: EventsContract.Presenter
    /**
     * Built once in initRecycler. Every presenter callback reads it, so none may arrive before the
     * view is created.
     */
    protected lateinit var adapter: BaseEventAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recyclerView: RecyclerView by view(R.id.recycler_view)
    /**
     * Shown only while the adapter holds no rows after a load, a page or an error.
     */
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setToolbarTitle(title: String)

    /**
     * initRecycler passes this fragment for all four listeners; their clicks land in the
     * onEvent...Click methods below.
     */
    abstract fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BaseEventAdapter

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter comes first: the first load below and onResume's title read use it.
        presenter = EventsPresenter(this, menuController)
        initRecycler()
        initRefreshLayout()
        // Setting isRefreshing does not call onRefresh, so this only shows the spinner for the
        // load started on the next line.
        refreshLayout.isRefreshing = true
        presenter.loadEvents()
    }

    /**
     * Subclasses overriding this must call super, which sets the layout manager, the adapter and
     * the paging listener before they add their decorations.
     */
    @CallSuper
    open fun initRecycler() {
        // The placeholder and the refresh spinner share the brand colour.
        placeholder.setColor(menuController.getBrandColor())
        adapter = getRecyclerAdapter(menuController, this, this, this, this)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The scroll listener reports back through onScrolled, which asks the presenter whether
        // another page is due.
        recyclerView.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The server's name for the events section, or the default header when it has none.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // A pause during a load stops the spinner, clears its drawing cache and running animation,
        // and then lets the presenter react to the pause.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        presenter.onPause()
    }

    override fun onRefresh() {
        // Pull-to-refresh runs the same load as the first one; the swipe itself has already shown
        // the spinner.
        presenter.loadEvents()
    }

    override fun onScrolled() {
        // Asks for the next page only when the last one is not reached and nothing is loading.
        if (presenter.shouldLoadMore()) {
            // The spinner also marks a page load; onLoadMoreEventsSuccess or onRequestError clears
            // it.
            refreshLayout.isRefreshing = true
            presenter.loadMoreEvents()
        }
    }

    override fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onGetEventsSuccess")
        refreshLayout.isRefreshing = false
        adapter.setEvents(eventsResponseModel.data)
        // Both success paths stop the spinner before checking for an empty list, so an empty first
        // load shows the placeholder with no spinner over it.
        showPlaceholderIfEmpty()
    }

    override fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onLoadMoreEventsSuccess")
        refreshLayout.isRefreshing = false
        adapter.addEvents(eventsResponseModel.data)
        // An empty next page keeps the earlier rows, so the placeholder stays hidden unless the
        // adapter has no rows at all.
        showPlaceholderIfEmpty()
    }

    override fun onRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestError")
        refreshLayout.isRefreshing = false
        // On failure the rows already shown stay; the placeholder appears only when there are
        // none, for example when the first load fails.
        showPlaceholderIfEmpty()
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * Decides from the adapter's row count, not from the response, so it behaves the same after a
     * load, a page or an error. With 0 rows the placeholder shows with its text; with 1 or more it
     * is hidden.
     */
    private fun showPlaceholderIfEmpty() {
        val isEmpty = adapter.itemCount == 0
        placeholder.setVisible(isEmpty)
        if (isEmpty) {
            placeholder.showText()
        }
    }

    override fun updateEvent(eventId: Long) {
        // Passes the id on so that only the row of that event changes.
        adapter.updateEvent(eventId)
    }

    override fun onEventItemClick(event: Event) {
        menuController.getNavigationController().goEventDetails(event.id)
    }

    override fun onEventShareItemClick(event: Event) {
        // Passes this fragment along so the presenter can start sharing from it.
        presenter.shareEvent(this, event)
    }

    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        // isSubscribe tells the presenter whether the user attends or leaves the event.
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    override fun onEventLocationClick(event: Event) {
        // SHOW_LOCATION_MODE makes the map screen show the event's place.
        MapActivity.start(context, event.location, MapActivity.SHOW_LOCATION_MODE)
    }

    override fun getPresenter(): BasePresenter? = presenter

    /**
     * Unlike the comments and chat search screens, this list keeps the navigation drawer enabled.
     */
    override fun isDrawerEnabled() = true
}
