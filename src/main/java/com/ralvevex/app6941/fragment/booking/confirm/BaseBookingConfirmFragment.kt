/*
 * Runs the booking confirmation screen. It reads a calendar item and a staff id from the fragment
 * arguments, builds the presenter, and wires the cash and credit card buttons, the
 * payment-provider list, the coupon view and the confirm button to presenter calls. The presenter
 * answers through the View callbacks further down, which swap the confirm button for progress,
 * show errors, refresh the service list or open a payment panel. Subclasses supply the layout, the
 * selected-button styling and the panel fragment. Call order matters: onAttach sets
 * menuController, and onViewCreated sets appSettings before the payment recycler reads it, and
 * sets presenter before initViews calls it.
 */
package com.ralvevex.app6941.fragment.booking.confirm

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.design.widget.TextInputEditText
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app6941.model.booking.BookingConfirmResponse
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.settings.AppSettings
import com.ralvevex.app6941.model.shop.coupon.CouponModel
import com.ralvevex.app6941.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app6941.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app6941.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app6941.util.CalendarHelper
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.coupon.BaseCouponView

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View {

    /**
     * Taken from the host activity in onAttach, so it is available by the time onViewCreated reads
     * settings and builds adapters.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BookingConfirmContract.Presenter
    protected lateinit var appSettings: AppSettings

    private lateinit var calendarHelper: CalendarHelper

    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter
    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter

    /**
     * Assigned only in showPaymentPanel. onConfirmButtonClicked dismisses it, so a panel must have
     * been shown before that callback arrives.
     */
    private lateinit var panelFragment: BasePaymentPanelFragment

    /**
     * Each view is looked up by id through the view delegate, so the layout returned by
     * getLayoutRes is expected to contain all of these ids.
     */
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val recyclerServices by view<RecyclerView>(R.id.recycler_services)
    protected val recyclerPayments by view<RecyclerView>(R.id.recycler_payment_types)
    protected val totalPrice by view<TextView>(R.id.total_time_price)
    protected val staffImage by view<CircleImageView>(R.id.staff_image)
    protected val staffName by view<TextView>(R.id.staff_name)
    protected val comment by view<TextInputEditText>(R.id.comment)
    protected val cashButton by view<Button>(R.id.cash)
    protected val creditCardButton by view<Button>(R.id.credit_card)
    protected val confirmViewFlipper by view<ViewFlipper>(R.id.button_view_flipper)
    protected val confirmButton by view<Button>(R.id.confirm_button_booking)
    protected val couponView by view<BaseCouponView>(R.id.coupon_view)
    protected val paymentTypeContainer by view<LinearLayout>(R.id.payment_type_container)

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun selectCashButton()
    abstract fun selectCreditCardButton()

    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment

    override fun isDrawerEnabled() = false

    override fun getPresenter(): BasePresenter? = presenter

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        appSettings = menuController.appConfigStorage().appSettings()
        calendarHelper = CalendarHelper(this)
        initListeners()
        initServicesRecycler()
        initPaymentRecycler()

        // Both extras must be put by the caller. The !! throws when the fragment has no arguments
        // bundle at all.
        val calendarItem = arguments?.getParcelable<CalendarItem>(EXTRA_CALENDAR_ITEM)!!
        val selectedStaffId = arguments?.getInt(EXTRA_SELECTED_STAFF_ID)!!

        // The presenter is created only here, after the listeners are set. Their lambdas read
        // presenter when they run, not when they are registered.
        presenter = BookingConfirmPresenter(this, menuController, calendarItem, selectedStaffId)

        initViews(calendarItem)
        fillViews(calendarItem, selectedStaffId)
    }

    /**
     * Forwards the result so the calendar helper receives the outcome of the permission request it
     * started.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    @CallSuper
    open fun initViews(calendarItem: CalendarItem) {
        // True when at least one service has a price. If every service has an empty price list,
        // both payment buttons are hidden even when the settings enable them.
        val isServicePriceExist = calendarItem.services.any { it.prices.isNotEmpty() }

        cashButton.setVisible(appSettings.isCashPaymentAvailable() && isServicePriceExist)
        creditCardButton.setVisible(appSettings.isCreditCardPaymentAvailable() && isServicePriceExist)

        // Cash wins when both kinds are enabled, and card is preselected only when cash is off. If
        // neither is enabled, nothing is preselected and the presenter is not told a payment kind.
        when {
            appSettings.isCashPaymentAvailable() -> {
                selectCashButton()
                presenter.onCashButtonClicked()
            }
            appSettings.isCreditCardPaymentAvailable() -> {
                selectCreditCardButton()
                presenter.onCreditCardButtonClicked()
            }
        }

        // The provider list starts open only in the card-only case, which matches the card branch
        // chosen just above.
        if (appSettings.isCreditCardPaymentAvailable() && !appSettings.isCashPaymentAvailable()) {
            showPaymentTypes()
        }

        // The first provider is marked selected whichever payment kind was chosen.
        bookingPaymentTypeAdapter.selectFirstItem()
    }

    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)

        // Choosing cash collapses the provider list, and choosing card expands it, so the list
        // tracks the current choice.
        cashButton.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            hidePaymentTypes()
        }
        creditCardButton.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }

        confirmButton.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            // The comment text and coupon code are read at the moment of the click, not cached.
            presenter.onConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode())
        }
    }

    private fun showPaymentTypes() {
        // The scale is reset to 1 because hidePaymentTypes leaves the container at scale 0.
        paymentTypeContainer.apply {
            setVisible(true)
            animate().scaleX(1f).scaleY(1f).start()
        }
    }

    private fun hidePaymentTypes() {
        // Visibility is switched off only in the end action, so the shrink animation stays visible
        // until it finishes.
        paymentTypeContainer.animate().scaleX(0f).scaleY(0f).withEndAction({
            paymentTypeContainer.setVisible(false)
        }).start()
    }

    private fun initServicesRecycler() {
        recyclerServices.setHasFixedSize(true)
        recyclerServices.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        recyclerServices.adapter = bookingConfirmServicesAdapter
    }

    @CallSuper
    open protected fun initPaymentRecycler() {
        recyclerPayments.setHasFixedSize(true)
        recyclerPayments.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Providers come from app settings, and a tapped provider is forwarded to the presenter.
        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController, { presenter.onPaymentTypeClicked(it) })
        bookingPaymentTypeAdapter.addAll(appSettings.getPaymentProviders())
        recyclerPayments.adapter = bookingPaymentTypeAdapter
    }

    @CallSuper
    open protected fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)

        // With a specific staff member, the first entry of calendarItem.staffs supplies the image
        // and name, which needs a non-empty list. With -1, a placeholder image and the ANY label
        // are shown.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.getImageDownloader().downloadArtyGeekImage(calendarItem.staffs.first().image,
                    R.drawable.placeholder_user_image, staffImage)
            staffName.text = calendarItem.staffs.first().name
        } else {
            staffImage.setImageResource(R.drawable.placeholder_user_image)
            staffName.text = getString(R.string.ANY)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    /**
     * An empty code shows an error without calling the presenter. The text is not trimmed, so a
     * single space is still sent to the presenter.
     */
    override fun onApplyButtonClicked(couponText: String) {
        when {
            couponText.isEmpty() -> context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
            else -> presenter.applyBookingCoupon(couponText)
        }
    }

    /**
     * The button is restored first. completeBooking is handed to the calendar helper as the
     * callback for the permission-and-insert step, so completion runs through that helper.
     */
    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        confirmViewFlipper.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo,
                { presenter.completeBooking(response.purchaseResponse) })
    }

    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        context!!.showErrorToast(errorId, errorMsg)
        confirmViewFlipper.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    /**
     * The coupon is marked verified first, then the presenter works out which services it
     * discounts, and a refreshed list arrives through updateServices.
     */
    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        presenter.findDiscountedServices(couponModel)
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        confirmViewFlipper.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    /**
     * A new panel is created on every call and replaces the earlier reference. This fragment
     * registers itself as the panel's confirm listener.
     */
    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        panelFragment.setOnConfirmButtonClickListener(this)
        panelFragment.show(fragmentManager, BasePaymentPanelFragment.TAG)
    }

    /**
     * isFull comes from the panel's choice. The panel is dismissed before the presenter is told,
     * along with the current comment and coupon code.
     */
    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = " + isFull)
        panelFragment.dismiss()
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode(), isFull)
    }

    override fun showPaymentProviderError() {
        context!!.showErrorToast(R.string.PAYMENT_TYPE_LABEL)
    }

    companion object {
        val TAG: String = BaseBookingConfirmFragment::class.java.simpleName

        const val EXTRA_CALENDAR_ITEM                   = "EXTRA_CALENDAR_ITEM"
        const val EXTRA_SELECTED_STAFF_ID               = "EXTRA_SELECTED_STAFF_ID"

        /**
         * Marks that no staff member was chosen, and selects the placeholder branch in fillViews.
         */
        private const val NO_SELECTED_STAFF_ID                        = -1

        /**
         * Child indices inside the ViewFlipper: 0 is the confirm button and 1 is the progress
         * view, so the layout must order its children the same way.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON                 = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS               = 1
    }
}
