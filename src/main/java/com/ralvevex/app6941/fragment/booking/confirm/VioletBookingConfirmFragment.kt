/*
 * Builds the Violet-styled booking confirmation screen on BaseBookingConfirmFragment and adds a
 * discount block with a subtotal, a total and a list of discounted services. onViewCreated styles
 * the toolbar and status bar and creates the discount adapter, which updateServices later fills.
 * updateServices replaces the base handling entirely: it copies the current total into the
 * subtotal and then writes the presenter's new total. Payment-method toggles use fixed violet
 * greens rather than the brand gradient, and the payment panel is the shared Substance variant.
 */
package com.ralvevex.app6941.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app6941.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.booking.bookingservice.isDiscounted
import com.ralvevex.app6941.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.isEmptyOrNullCollection
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.isVisible
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import timber.log.Timber

class VioletBookingConfirmFragment : BaseBookingConfirmFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val discountContainer: LinearLayout by view(R.id.container_discount)
    private val subtotalView: TextView by view(R.id.subtotal_price)
    private val recyclerDiscount: RecyclerView by view(R.id.recycler_discounts)
    private val totalView: TextView by view(R.id.total_price)
    /**
     * Created in initDiscountRecycler during onViewCreated. Calling updateServices before that
     * point would throw, because this lateinit property would still be unset.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        initDiscountRecycler()
    }

    private fun initDiscountRecycler() {
        // Tells RecyclerView that adapter content changes do not alter the list's own size, so it
        // can skip a full relayout when items change.
        recyclerDiscount.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL, false)
        recyclerDiscount.layoutManager = layoutManager
        discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
        recyclerDiscount.adapter = discountsAdapter
    }

    /**
     * The container is made visible at the start of the animation and then scales to full size on
     * both axes. If it is already at scale 1, only the visibility change shows.
     */
    private fun showDiscountContainer() {
        discountContainer.animate()
                .withStartAction { discountContainer.setVisible(true) }
                .scaleX(1f)
                .scaleY(1f)
                .start()
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        confirmButton.background = substanceButtonBg(
                resources, menuController.getBrandGradient())
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()
        // The divider is added after the base initialization, so it attaches to the recycler the
        // base class has set up.
        recyclerPayments.addItemDecoration(
                LineDividerItemDecorator(
                        ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)
                )
        )
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // The total is shown only when the app config lists at least one currency. With null or
        // empty currencies it is hidden, and its text is left as the base class set it.
        totalPrice.setVisible(!menuController.appConfigStorage().availableCurrencies().isEmptyOrNullCollection())
        if (totalPrice.isVisible) {
            totalPrice.text = presenter.getSubstanceTotalPrice()
        }
    }

    override fun selectCashButton() {
        val green = ContextCompat.getColor(context!!, R.color.violet_green)
        val whiteGreen = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        creditCardButton
        // The unselected button gets white followed by the border green twice, and the selected
        // one gets green, green and white, in the same argument order. selectCreditCardButton
        // swaps these roles.
        colorizeButtonComponentsBg(creditCardButton, Color.WHITE, whiteGreen, whiteGreen)
        colorizeButtonComponentsBg(cashButton, green, green, Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val green = ContextCompat.getColor(context!!, R.color.violet_green)
        val whiteGreen = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        colorizeButtonComponentsBg(creditCardButton, green, green, Color.WHITE)
        colorizeButtonComponentsBg(cashButton, Color.WHITE, whiteGreen, whiteGreen)
    }

    /**
     * Does not call super, so none of the base updateServices logic runs for this screen.
     */
    override fun updateServices(calendarItem: CalendarItem) {
        showDiscountContainer()
        // Copies what the total view shows at this moment, so the subtotal keeps the figure from
        // before this update while totalView takes the recomputed price.
        subtotalView.text = totalPrice.text
        totalView.text = presenter.getSubstanceTotalPrice()
        // Only services for which isDiscounted is true reach the adapter. If none match, an empty
        // list is passed.
        discountsAdapter.setData(
                calendarItem
                        .services
                        .filter { isDiscounted(it) }
        )
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        // Reuses the Substance payment panel and passes both amounts through unchanged.
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_confirm_violet

    companion object {

        val TAG = "VioletBookingConfirmFragment"

        /**
         * Uses the same argument keys and layout as the Substance fragment's factory.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
            val fragment = VioletBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }
}
