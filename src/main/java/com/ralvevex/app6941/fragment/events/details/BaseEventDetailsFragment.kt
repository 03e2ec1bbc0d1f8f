/*
 * Shows one event's details, leaving the layout and the toolbar title to subclasses. When the view
 * is created, it builds an EventDetailsPresenter from this view and the activity's MenuController,
 * then asks it to load the event whose id is in the arguments. Swipe-to-refresh repeats that load.
 * The presenter replies through onLoadEventSuccess or onRequestError; both stop the spinner and
 * switch to the content child. On success, fillData picks the click action from the first
 * attachment, and then initViews and setListeners set visibility and wire the clicks.
 */
package com.ralvevex.app6941.fragment.events.details

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.FullscreenImageActivity
import com.ralvevex.app6941.activity.FullscreenWebViewActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    companion object {
        val TAG = "BaseEventDetailsFragment"
        const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
        /**
         * Index of the ViewFlipper child holding the event content; both the success and the error
         * callback switch to it.
         */
        private const val CONTENT_VIEW_CHILD_ID = 1
    }

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: EventDetailsContract.Presenter

    /**
     * Assigned in fillData according to the first attachment's type, and reassigned on every
     * reload; the image and the play icon both forward their clicks to it.
     */
    private lateinit var imageClickListener: ((View) -> Unit)

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.event_details_view_flipper)
    protected val swipeRefreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val titleView by view<TextView>(R.id.title)
    protected val descriptionView by view<TextView>(R.id.description)
    protected val imageView by view<ImageView>(R.id.image)
    protected val locationView by view<TextView>(R.id.location)
    protected val containerAttend by view<LinearLayout>(R.id.container_attend)
    protected val attendIconView by view<ImageView>(R.id.attend_icon)
    protected val attendTextView by view<TextView>(R.id.attend_text)
    protected val containerFinished by view<LinearLayout>(R.id.container_finished)
    protected val play by view<ImageView>(R.id.play)
    protected val placeholderView by view<View>(R.id.placeholder)

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host activity has to implement MenuController, because the brand color, the
        // navigation and the image downloader all come from it. It is set here, before
        // onViewCreated builds the presenter with it.
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the calendar item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view =  inflater.inflate(getLayoutRes(), container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = EventDetailsPresenter(this, menuController)
        initRefreshLayout()
        // The event id must be in the arguments; the !! throws if the fragment was created without
        // any arguments.
        presenter.loadEventDetails(arguments!!.getLong(EXTRA_EVENT_ID))
    }

    override fun onResume() {
        super.onResume()
        val defaultHeader = getString(R.string.EVENTS)
        // Uses the EVENTS string when the presenter's server title is null or empty.
        val title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: defaultHeader
        setToolbarTitle(title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner and its animation so it is not left running while the fragment is
        // paused, then lets the presenter pause too.
        swipeRefreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        presenter.onPause()
    }

    private fun initRefreshLayout() {
        val primaryColor: Int = menuController.getBrandColor()
        swipeRefreshLayout.setColorSchemeColors(primaryColor)
        // The fragment itself listens for refresh, so a swipe reaches onRefresh, which reloads the
        // same event id.
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only the calendar item is handled here; returning false for any other item lets other
     * handlers process it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                R.id.menu_item_calendar -> {
                    menuController.getNavigationController().goEventsCalendar()
                    true
                }
                else -> false
            }

    override fun onRefresh() {
        presenter.loadEventDetails(arguments!!.getLong(EXTRA_EVENT_ID))
    }

    override fun onLoadEventSuccess(event: Event) {
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        fillData(event)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        // Shows the error toast but still flips to the content child, so the loading view does not
        // stay on screen.
        context!!.showErrorToast(errorId, errorMsg)
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }

    @CallSuper
    open fun fillData(event: Event) {
        // Stays null when there is no attachment or its type is not one of the four handled below;
        // the null is still passed to the image downloader.
        var eventFileName: String? = null

        when (event.attachments.firstOrNull()?.type) {
            ServerAttachmentType.IMAGE -> {
                eventFileName = event.attachments.first().fileName
                imageClickListener = {
                    FullscreenImageActivity.show(menuController.getActivity() as Activity, imageView, eventFileName)
                }
            }
            ServerAttachmentType.VIDEO -> {
                // For a video, the thumbnail is what gets displayed, while the attachment's
                // fileName is what the fullscreen player receives.
                eventFileName = event.attachments.first().thumbnail
                play.setVisible(true)
                imageClickListener = {
                    menuController.getNavigationController().goVideoFullScreen(imageView, eventFileName, event.attachments.first().fileName)
                }
            }
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                eventFileName = event.attachments.first().thumbnail
                play.setVisible(true)
                imageClickListener = {
                    FullscreenWebViewActivity.startMe(context!!, event.attachments.first())
                }
            }
        }
        menuController.getImageDownloader().downloadArtyGeekImage(eventFileName, imageView)
        titleView.text = event.name
        descriptionView.text = event.description
        // initViews and setListeners run after the image and texts are set; subclasses that
        // override them must call super.
        initViews(event)
        setListeners(event)
    }

    abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled() = false

    override fun getPresenter(): BasePresenter? = presenter

    @CallSuper
    open fun initViews(event: Event) {
        // True only when the first attachment exists and has a non-empty fileName; otherwise the
        // placeholder is shown instead of the image.
        val isAttachmentExists = event.attachments.firstOrNull()?.fileName.isNullOrEmpty().not()
        placeholderView.setVisible(isAttachmentExists.not())
        imageView.setVisible(isAttachmentExists)
        // Attend is offered only when subscribing is allowed and the event is not finished; a
        // finished event shows the finished container instead.
        containerAttend.setVisible(isSubscribeAllowed(event) && isEventFinished(event).not())
        containerFinished.setVisible(isEventFinished(event))
    }

    @CallSuper
    open fun setListeners(event: Event) {
        containerAttend.setOnClickListener {
            Timber.d("onAttendClicked")
            presenter.onEventAttendClicked()
        }
        // The image and the play icon share one action, so tapping either one opens the same
        // fullscreen view.
        imageView.setOnClickListener {
            imageClickListener(it)
        }
        play.setOnClickListener {
            imageClickListener(it)
        }
    }

    /**
     * True when exactly one of canSubscribe and isSubscribed holds. For example, canSubscribe true
     * with isSubscribed false gives true, while both true or both false gives false.
     */
    private fun isSubscribeAllowed(event: Event) =
            event.let { event.canSubscribe && event.isSubscribed.not() || event.canSubscribe.not() && event.isSubscribed }

    // Without an end date, an event counts as finished one day after its start
    private fun isEventFinished(event: Event) =
            event.let { it.endDate != null && it.endDate.isBefore(LocalDateTime.now()) || it.endDate == null && it.startDate.plusDays(1).isBefore(LocalDateTime.now()) }

}
