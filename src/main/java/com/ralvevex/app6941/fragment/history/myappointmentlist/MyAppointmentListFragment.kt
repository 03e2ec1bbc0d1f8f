/*
 * Shows the client's appointments as a paged list inside a card, with pull-to-refresh and more
 * pages loaded as the list is scrolled. The MenuController comes from the host activity in
 * onAttach; onViewCreated registers on EventBus, sets up the refresh layout and recycler, then
 * builds the presenter and asks for the first page. Pages come back through
 * onAppointmentPaginationInfoRequestSuccess, which clears the loading state and feeds the adapter.
 * A decline starts from a DeclineAppointmentEvent, which records the row's position and asks the
 * presenter; onAppointmentDeclined then passes that position to the adapter.
 */
package com.ralvevex.app6941.fragment.history.myappointmentlist

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.BasePaginationListFragment
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.eventbus.TryAgainEvent
import com.ralvevex.app6941.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app6941.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app6941.util.showSnackbar
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {

    companion object {

        fun newInstance(): MyAppointmentListFragment {
            return MyAppointmentListFragment()
        }
    }

    private val root by view<LinearLayout>(R.id.root)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refreshLayout)
    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyAppointmentListContract.Presenter
    override fun getPresenter(): MyAppointmentListContract.Presenter = presenter
    private lateinit var recyclerAdapter: MyAppointmentListAdapter

    /**
     * Set by getAppointmentsPaginationInfo when a request goes out and cleared on success, or on
     * an error while the spinner shows; while true, isNeedToLoadMore answers false.
     */
    private var isLoading = false
    /**
     * Copied from each page's isLast; once true, no further page is asked for until a refresh
     * brings a page with isLast false.
     */
    private var isLast = false

    /**
     * Adapter position of the appointment whose decline is in flight; the holder sends it with
     * the decline event.
     */
    private var declinedPosition = -1

    /**
     * Reads menuController, so it is only valid after onAttach has run.
     */
    override fun getLayoutResId(): Int =
            menuController.mainTemplate.getMyAppointmentsListFragmentLayoutId()

    /**
     * Another page is wanted only if the end is not reached and nothing is in flight: isLast false
     * and isLoading true gives false, both false gives true.
     */
    override fun isNeedToLoadMore(): Boolean =
            !isLast && !isLoading

    override fun loadMoreItems() {
        getAppointmentsPaginationInfo(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Paired with the unregister in onDestroyView, so decline events arrive only while the
        // view exists.
        EventBus.getDefault().register(this)

        initRefreshLayout()
        initRecycler()

        presenter = MyAppointmentListPresenter(this, menuController)
        // The first page is asked for directly with false, so it starts from the first
        // appointment.
        presenter.requestMyAppointmentsPaginationInfo(false)
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { getAppointmentsPaginationInfo(false) }
    }

    private fun initRecycler() {
        val divider = ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(divider))
        val layoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyAppointmentListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        // The cast throws unless this fragment is a BottomScrolledListener.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this as RecyclerBottomScrolledListener.BottomScrolledListener))
    }

    /**
     * True asks for the page after the loaded ones (scrolled to the bottom), false for the first
     * page again (pull-to-refresh); either way the spinner shows and isLoading blocks overlapping
     * page requests.
     */
    private fun getAppointmentsPaginationInfo(isPagination: Boolean) {
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) {
        Timber.d("onAppointmentPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val appointments = response.data
        // A null or empty page on a refresh empties the adapter and hides the card; on a load-more
        // the loaded rows stay, so after 20 rows an empty next page keeps the card visible.
        appointments.takeIf { !it.isNullOrEmpty() }
                ?.run {
                    card.setVisible(true)
                    recyclerAdapter.updateAppointments(this, isPagination)
                } ?: run {
                    // An empty first page (a refresh) leaves no appointment to show.
                    if (!isPagination) recyclerAdapter.updateAppointments(emptyList(), false)
                    card.setVisible(recyclerAdapter.itemCount != 0)
                }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // Inside run, isRefreshing belongs to refreshLayout but isLoading is this fragment's flag;
        // both are reset only if the spinner was showing.
        refreshLayout.takeIf { refreshLayout.isRefreshing }?.run {
            isRefreshing = false
            isLoading = false
        }
        // The snackbar action posts a TryAgainEvent; this fragment has no subscriber for it.
        root.showSnackbar(errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) {
        Timber.d("onDeclineAppointmentReceived")
        // Only one decline is tracked; a second event before the first answer overwrites this
        // position.
        declinedPosition = event.position
        presenter.requestDeclineBooking(event.appointment)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        recyclerAdapter.declineAppointment(declinedPosition)
        // Back to -1 once the adapter has used the position.
        declinedPosition = -1
    }
}
