/*
 * Drives the booking confirmation screen. Payment-type and provider callbacks record the user's
 * choice, and the confirm button then either sends the booking at once (cash) or first asks the
 * view to show a payment panel with the total and deposit (credit card). confirmBooking pairs each
 * service with the staff and time at the same index, and the repository's results go back to the
 * view. A coupon is checked through applyBookingCoupon, and findDiscountedServices then stores
 * per-currency discounted prices on the held calendarItem. completeBooking decides whether a
 * purchase response needs an AliPay or web payment step or finishes the booking directly.
 */
package com.ralvevex.app6941.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.activity.menu.PaymentCompletionHelper
import com.ralvevex.app6941.component.network.repository.BookingRepository
import com.ralvevex.app6941.fragment.shop.alipay.AliPayPaymentContract
import com.ralvevex.app6941.fragment.shop.alipay.AliPayPaymentPresenter
import com.ralvevex.app6941.model.booking.AppointmentType
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app6941.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app6941.model.booking.payment.PaymentType
import com.ralvevex.app6941.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app6941.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app6941.model.shop.coupon.CouponModel
import com.ralvevex.app6941.model.shop.coupon.Discount
import com.ralvevex.app6941.model.shop.purchase.PaymentProviderType
import com.ralvevex.app6941.model.shop.purchase.PurchaseResponse
import com.ralvevex.app6941.util.getBookingServiceDuration
import com.ralvevex.app6941.util.extension.currentCurrency
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.toast.showErrorToast
import timber.log.Timber

/**
 * calendarItem is a var because findDiscountedServices replaces it with a copy, so later price and
 * duration calls read the coupon-updated services.
 */
class BookingConfirmPresenter(private val view: BookingConfirmContract.View,
                              private val menuController: MenuController,
                              private var calendarItem: CalendarItem,
                              private val selectedStaffId: Int) : BookingConfirmContract.Presenter() {

    companion object {
        /**
         * Compared with selectedStaffId in confirmBooking to detect that no staff member was
         * picked.
         */
        private const val NO_SELECTED_STAFF_ID = -1

        private const val DEFAULT_PRICE_VALUE = 0.0
    }

    /**
     * Set only by onCashButtonClicked or onCreditCardButtonClicked; reading it before either has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentType: PaymentType
    private val bookingRepository: BookingRepository
    /**
     * -1 means no provider picked yet, and the credit-card branch of onConfirmButtonClicked
     * rejects any negative value.
     */
    private var paymentProvider: Int = -1

    init {
        bookingRepository = menuController.bookingRepository
    }

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    override fun onConfirmButtonClicked(comment: String, coupon: String) {
        if (paymentType === PaymentType.CASH) {
            view.showConfirmButtonProgress()
            // Cash always books as a full payment, and an empty coupon field is sent as null
            // rather than an empty string.
            confirmBooking(comment, if (coupon.isEmpty()) null else coupon, true)
        } else if (paymentType === PaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                view.showPaymentProviderError()
                return
            }
            // Nothing is sent yet; the booking goes out when the panel calls back through
            // onPanelConfirmButtonClicked with the user's full-or-deposit choice.
            view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
        }
    }

    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, if (coupon.isEmpty()) null else coupon, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFullPayment: Boolean) {
        Timber.d("confirmBooking")

        // The type is decided by the first service alone, and first() throws if the item has no
        // services.
        val appointmentType = if (calendarItem.services.first().isGroupAppointment) AppointmentType.Group
        else AppointmentType.Individual
        val paymentInfo = BookingPaymentInfo(paymentType, menuController.currency.getId(), isFullPayment, paymentProvider)

        val bookingConfirmList = ArrayList<BookingConfirmModel>()
        var i = 0
        calendarItem.services.forEach { service ->
            // A single offered staff with no explicit choice is left for the server to assign
            val staffId = if (selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1)
                // Otherwise staffs and times must each hold at least as many entries as services,
                // because the same index i reads both lists.
                null else calendarItem.staffs[i].id
            bookingConfirmList.add(BookingConfirmModel(service.id, staffId, calendarItem.times[i]))
            i++
        }

        val requestModel = BookingConfirmRequestModel(appointmentType, comment, coupon, paymentInfo, bookingConfirmList)
        // Success and error results are forwarded unchanged to the view.
        bookingRepository.confirmBooking(requestModel, job, { this.view.onRequestBookingConfirmSuccess(it) },
                { code, message -> this.view.onRequestBookingConfirmError(code, message) })
    }

    override fun applyBookingCoupon(couponText: String) {
        val serviceIds = calendarItem.services.map { it.id }
        bookingRepository.applyBookingCoupon(couponText, serviceIds, job,
                { this.view.onRequestApplyCouponSuccess(it) },
                { code, message -> this.view.onRequestApplyCouponError(code, message) })
    }

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        // Only AliPay runs in the app; every other provider opens the response's redirect URL as a
        // web payment.
        when (response.paymentProviderType) {
            PaymentProviderType.ALI_PAY -> runAliPayPayment(activity, response)
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY -> menuController.navigationController.goWebPayment(response.redirectUrl, false)
        }
    }

    private fun runAliPayPayment(activity: Activity, response: PurchaseResponse) {
        Timber.d(": onAlipayPayment")
        val aliPayPaymentPresenter = AliPayPaymentPresenter(object : AliPayPaymentContract.View {

            override fun getContext(): Activity = activity

            override fun onAlipayPaymentSuccess() {
                Timber.d(": onAlipayPaymentSuccess ")
                menuController.navigationController.goWebPaymentApproved(false)
            }

            override fun onAlipayPaymentError(message: String) {
                Timber.d(": onAlipayPaymentError %s", message)
                showErrorToast(activity, R.string.ERROR)
            }
        })
        // The response's parameters are handed to the AliPay presenter, and the outcome comes back
        // through the anonymous view above.
        aliPayPaymentPresenter.runPayment(activity, response.parameters)
    }

    /**
     * Total price = sum of the services' final prices in the current currency
     */
    private fun calculateTotalPrice(): Double {
        var totalPrice = 0.0
        // Services with no prices are skipped, and a service with no final price in the current
        // currency adds 0. For example, services at 50 and 30 plus one priced only in another
        // currency give 80.
        calendarItem.services.filter { it.prices.isNotEmpty() }.forEach {
            val finalPrice = calculateFinalPrices(it)
                    .firstOrNull { it.currencyId == menuController.currentCurrency().getId() }
            totalPrice += finalPrice?.value ?: DEFAULT_PRICE_VALUE
        }

        return totalPrice
    }

    private fun calculateDeposit(): Double {
        var deposit = 0.0
        // Unlike the total, this reads the raw deposits list rather than calculateFinalPrices,
        // with the same skip and zero rules.
        calendarItem.services.filter { it.deposits.isNotEmpty() }.forEach {
            val priceInCurrentCurrency = it.deposits
                    .firstOrNull { it.currencyId == menuController.currentCurrency().getId() }
            deposit += priceInCurrentCurrency?.value ?: DEFAULT_PRICE_VALUE
        }

        return deposit
    }

    override fun findDiscountedServices(couponModel: CouponModel) {
        val discountedServices = calendarItem.services.map { tryApplyServiceDiscount(it, couponModel) }
        // tryApplyServiceDiscount changes the service objects in place and returns them, so the
        // copied item holds the same instances.
        calendarItem = calendarItem.copy(services = discountedServices)
        view.updateServices(calendarItem)
    }

    private fun tryApplyServiceDiscount(bookingService: BookingService, couponModel: CouponModel): BookingService {
        if (couponModel.applicantIds.contains(bookingService.id)) {
            // A percent discount takes precedence; the fixed per-currency amounts are used only
            // when percentDiscountAmount is null. Services not listed in applicantIds keep their
            // existing couponDiscounts.
            bookingService.couponDiscounts = couponModel.percentDiscountAmount?.let { calculateDiscountByPercent(bookingService, couponModel) }
                    ?: calculateDiscountByPriceValue(bookingService, couponModel)
        }
        return bookingService
    }

    private fun calculateDiscountByPercent(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        return bookingService.prices.map {
            val discountAmount = couponModel.percentDiscountAmount ?: 0
            // The Discount stores the price after the reduction. For example, 200 at 15 percent
            // gives 200 / 100 * 15 = 30, stored as 170.
            val discountValue = it.value - it.value / 100 * discountAmount
            Discount(it.currencyId, discountValue)
        }
    }

    private fun calculateDiscountByPriceValue(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        return bookingService.prices.map {
            // first throws NoSuchElementException if the coupon has no discount for one of the
            // service's price currencies. For example, 200 minus 25 is stored as 175.
            val discountAmount = couponModel.discounts.first { discount -> discount.currencyId == it.currencyId }
            val discountValue = it.value - discountAmount.value
            Discount(it.currencyId, discountValue)
        }
    }

    override fun getBlueberryTotalPrice(): String {
        val totalPrice = calculateTotalPrice()
        // The duration is the sum over all services, including those skipped by the price total.
        val duration = calendarItem.services.sumBy { it.duration }
        val context = menuController.activity

        // Produces text of the form "<duration> / <price>", with the price formatted in the
        // current currency.
        return "${getBookingServiceDuration(context, duration)} / ${formatPrice(menuController.currentCurrency(), totalPrice)}"
    }

    override fun getSubstanceTotalPrice(): String {
        return formatPrice(menuController.currentCurrency(), calculateTotalPrice())
    }

    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        val paymentUrl = purchaseResponse?.redirectUrl

        // A payment step is needed when either a redirect URL or parameters are present. If
        // purchaseResponse is null both checks fail, so the !! below only runs on a non-null
        // response.
        if (!paymentUrl.isNullOrEmpty() || !purchaseResponse?.parameters.isNullOrEmpty()) {
            runPayment(menuController.activity, menuController, purchaseResponse!!)
        } else {
            // With no URL and no parameters, nothing is left to pay and the booking is treated as
            // done.
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }
}
