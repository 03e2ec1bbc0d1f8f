/*
 * Bottom sheet base that lets the user pay either the full total price or only a deposit before
 * confirming a booking. Subclasses supply the layout, fill both options in initViews and style the
 * chosen one. The base reads both amounts from the arguments, starts with the total selected and
 * reports the choice held in isFull to the listener when confirm is tapped.
 */
package com.ralvevex.app6941.fragment.booking.confirm.paymentpanel

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

import timber.log.Timber

abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    companion object {
        val TAG = "BasePaymentPanelFragment"
        const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"
    }

    /**
     * Set in onAttach by casting the host activity, so subclasses may use it from onViewCreated
     * on.
     */
    protected lateinit var menuController: MenuController
    /**
     * Must be set through setOnConfirmButtonClickListener before confirm is tapped, or the
     * lateinit access throws.
     */
    private lateinit var onConfirmButtonClickListener: OnConfirmButtonClickListener
    protected val confirmButton: Button by view(R.id.confirm_button_panel)
    protected val containerAttention by view<LinearLayout>(R.id.container_attention)
    /**
     * True while the full total is selected and false while the deposit is selected.
     */
    protected var isFull = true

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without arguments; a missing key reads as 0.0.
        val args = arguments!!
        initViews(args.getDouble(EXTRA_TOTAL_PRICE), args.getDouble(EXTRA_DEPOSIT))
        // Matches the initial isFull value of true; the attention container is left as the layout
        // defines it.
        selectTotalPrice()
        confirmButton.apply {
            isEnabled = true
            setOnClickListener {
                Timber.d("onConfirmButtonClicked")
                // Disabled before the callback so repeated taps cannot confirm twice; it is
                // enabled again only when the view is recreated.
                isEnabled = false
                onConfirmButtonClickListener.onConfirmButtonClicked(isFull)
            }
        }
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun initViews(totalPrice: Double, deposit: Double)
    abstract fun selectDeposit()
    abstract fun selectTotalPrice()

    protected fun onTotalPriceClicked() {
        Timber.d("onTotalPriceClicked")
        selectTotalPrice()
        containerAttention.setVisible(false)
        isFull = true
    }

    protected fun onDepositClicked() {
        Timber.d("onDepositClicked")
        selectDeposit()
        // The attention container is visible only while the deposit option is chosen.
        containerAttention.setVisible(true)
        isFull = false
    }

    fun setOnConfirmButtonClickListener(onConfirmButtonClickListener: OnConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener
    }

    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }

}
