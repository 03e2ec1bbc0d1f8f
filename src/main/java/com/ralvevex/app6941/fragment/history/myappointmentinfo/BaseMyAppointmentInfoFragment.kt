/*
 * Shows the details of one appointment and lets the user decline it. onViewCreated reads the
 * appointment id from the arguments and sets up the toolbar, both recyclers and the decline
 * button. It then creates the presenter and requests the appointment, and the result arrives
 * through the contract's View callbacks. A received appointment switches the flipper to the
 * content child and fills the views through initContent. A decline goes from a confirmation dialog
 * to the presenter, and onAppointmentDeclined removes the entry from the device calendar before
 * marking the shown model cancelled and leaving the screen. Subclasses supply the layout, toolbar
 * setup, divider drawable and deposit and discount texts.
 */
package com.ralvevex.app6941.fragment.history.myappointmentinfo

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.model.history.appointment.AppointmentService
import com.ralvevex.app6941.model.history.appointment.AppointmentStaff
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app6941.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app6941.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app6941.util.CalendarHelper
import com.ralvevex.app6941.util.getDefaultDate
import com.ralvevex.app6941.util.msToHours
import com.ralvevex.app6941.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app6941.util.extension.android.showInfoToast
import com.ralvevex.app6941.util.extension.android.showSuccessToast
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.toast.showErrorToast

import timber.log.Timber

abstract class BaseMyAppointmentInfoFragment : BaseFragment(), BaseMyAppointmentInfoContract.View {


    /**
     * Assigned only in onViewCreated, so calling getPresenter before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: BaseMyAppointmentInfoContract.Presenter

    /**
     * Set only by initContent, yet read by the decline button's click handler, the confirmation
     * dialog and onAppointmentDeclined.
     */
    protected lateinit var appointment: AppointmentModel
    protected lateinit var menuController: MenuController

    private lateinit var calendarHelper: CalendarHelper
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter
    private lateinit var recyclerAdapterService: MyBookingServiceAdapter

    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)
    private val appointmentId: TextView by view(R.id.appointment_id)
    private val appointmentDate: TextView by view(R.id.appointment_date)
    private val depositAmount: TextView by view(R.id.deposit_amount)
    private val discountAmount: TextView by view(R.id.discount_amount)
    private val declineBookingBtn: Button by view(R.id.decline_booking_button)
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val serviceRecycler: RecyclerView by view(R.id.service_recycler)
    private val staffRecycler: RecyclerView by view(R.id.staff_recycler)

    override fun getPresenter(): BaseMyAppointmentInfoContract.Presenter = presenter

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast makes implementing MenuController a requirement for any host activity;
        // otherwise attaching throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes false so the fragment manager, not the inflater, adds the subclass's layout to
        // the container.
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Arguments must be present, normally built by getArgumentsBundle, or the !! throws; if
        // the key is missing, Bundle.getInt returns 0.
        val appointmentId = arguments!!.getInt(APPOINTMENT_ID_EXTRA)

        // Created here because both onAppointmentDeclined and onRequestPermissionsResult use it
        // later.
        calendarHelper = CalendarHelper(this)

        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()

        // The presenter is created only after the adapters exist, because a response that reaches
        // initContent writes into both of them.
        presenter = BaseMyAppointmentInfoPresenter(this, menuController)
        presenter.requestAppointmentInfo(appointmentId)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    protected abstract fun initToolbar()

    private fun setToolbarTitle() {
        toolbar.setTitle(R.string.APPOINTMENTS)
    }

    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int

    private fun initRecyclers() {
        serviceRecycler.layoutManager = LinearLayoutManager(serviceRecycler.context)
        // Each recycler gets its own decorator built from the subclass's divider drawable, so a
        // subclass changes both dividers at once.
        serviceRecycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(
                serviceRecycler.context!!, getDrawableDividerId())))
        recyclerAdapterService = MyBookingServiceAdapter(menuController)
        serviceRecycler.adapter = recyclerAdapterService

        staffRecycler.layoutManager = LinearLayoutManager(staffRecycler.context)
        staffRecycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(
                staffRecycler.context!!, getDrawableDividerId())))
        recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
        staffRecycler.adapter = recyclerAdapterStaff
    }

    private fun initDeclineButton() {
        val mainTemplate = menuController.mainTemplate
        mainTemplate.initButton(declineBookingBtn, menuController)
        declineBookingBtn.setOnClickListener {
            // If the appointment is still cancellable, the user gets a confirmation dialog;
            // otherwise a toast explains the cancellation cutoff.
            if (appointment.isAbleToCancel()) {
                showWouldLikeToDeclineDialog()
            } else {
                showCantDeclineToast()
            }
        }
    }

    @CallSuper
    protected open fun initContent(response: AppointmentModel) {
        this.appointment = response
        appointmentId.text = getString(R.string.ORDER_ID_WITH_NUMBER, response.bookingId.toString())
        appointmentDate.text = getString(R.string.ORDER_DATE_WITH_TEXT, response.bookingDate.getDefaultDate())
        initRecyclerServices(response.appointmentServices)
        initRecyclerStaff(response.appointmentStaffs)
        depositAmount.text = getDepositAmountText()
        discountAmount.text = getDiscountAmountText()
        // The button is shown only for BOOKED appointments; for other statuses it is hidden and
        // its click check never runs.
        declineBookingBtn.setVisible(response.status == AppointmentStatus.BOOKED)
    }

    protected abstract fun getDepositAmountText(): String

    protected abstract fun getDiscountAmountText(): String

    private fun initRecyclerServices(appointmentServices: List<AppointmentService>) {
        recyclerAdapterService.setModelList(appointmentServices)
    }

    private fun initRecyclerStaff(appointmentStaffs: List<AppointmentStaff>?) {
        // A null or empty staff list hides the recycler instead of showing an empty section, and
        // the adapter keeps whatever list it already had.
        if (appointmentStaffs != null && appointmentStaffs.isNotEmpty()) {
            staffRecycler.setVisible(true)
            recyclerAdapterStaff.setModelList(appointmentStaffs)
        } else {
            staffRecycler.setVisible(false)
        }
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // Errors also switch to the content child, so the flipper does not stay on the view it
        // showed before the request finished.
        viewFlipper.displayedChild = CONTENT_CHILD
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // The toast, the status change and the back navigation all run inside the callback handed
        // to CalendarHelper, so they happen only when it invokes that callback. The field
        // appointment is marked cancelled, not the appointmentModel argument.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel, {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            appointment.setStatusCancelled()
            activity!!.onBackPressed()
        })
    }

    /**
     * Switches to content before filling the views, which is the same switch showErrorToast makes.
     */
    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL, { it.dismiss() })
                .setPositiveButton(R.string.DECLINE, {
                    it.dismiss()
                    // The dialog is dismissed before the request is sent, and the request carries
                    // the appointment currently shown on the screen.
                    presenter.requestDeclineBooking(appointment)
                }).show()
    }

    private fun showCantDeclineToast() {
        val message = getString(R.string.CANT_DECLINE_BEFORE_TIME,
                menuController.appConfigStorage().appSettings().bookingCancellationTimeMs.msToHours())
        showInfoToast(message)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result so CalendarHelper can go on with a calendar deletion that
        // was waiting for the permission dialog.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    companion object {
        val TAG = "BaseMyAppointmentInfoFragment"

        private val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"
        /**
         * Index of the content child in the ViewFlipper, so every subclass layout must put its
         * content as the flipper's second child.
         */
        private val CONTENT_CHILD = 1

        /**
         * Builds the only arguments onViewCreated reads; the id given here is the one passed to
         * requestAppointmentInfo.
         */
        fun getArgumentsBundle(appointmentId: Int): Bundle {
            val args = Bundle()
            args.putInt(APPOINTMENT_ID_EXTRA, appointmentId)
            return args
        }
    }
}
