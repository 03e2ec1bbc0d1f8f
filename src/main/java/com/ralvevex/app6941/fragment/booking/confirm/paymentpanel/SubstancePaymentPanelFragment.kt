/*
 * Builds and styles the two payment options of the confirm screen. newInstance puts the total
 * price and the deposit into the arguments bundle under the base class keys. initViews writes both
 * amounts, in the menu controller's currency, onto the two option buttons and hides the deposit
 * option when it is zero. selectTotalPrice and selectDeposit restyle both buttons together, so the
 * chosen one is filled and the other is outlined.
 */
package com.ralvevex.app6941.fragment.booking.confirm.paymentpanel

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.util.stylefactory.substanceButtonStrokeBg

/**
 * Payment panel of the Substance and Violet confirm screens: the full price or the deposit, drawn
 * with the brand gradient instead of a single brand colour.
 */
class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    companion object {
        /**
         * The amounts travel in the arguments bundle rather than in fields, so Android hands them
         * back when it recreates the fragment.
         */
        fun newInstance(totalPrice: Double, deposit: Double): SubstancePaymentPanelFragment {
            val fragment = SubstancePaymentPanelFragment()

            val args = Bundle()
            args.putDouble(EXTRA_TOTAL_PRICE, totalPrice)
            args.putDouble(EXTRA_DEPOSIT, deposit)
            fragment.arguments = args
            return fragment
        }
    }

    private val totalPriceView by view<Button>(R.id.total_price)
    private val depositView by view<Button>(R.id.deposit)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated, so the gradient replaces any background the base
        // call gave the confirm button.
        confirmButton.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_payment_panel_substance

    @SuppressLint("SetTextI18n")
    override fun initViews(totalPrice: Double, deposit: Double) {
        // Label and amount are joined with one space: the BOOKING_TOTAL_PRICE string, then the
        // price as formatPrice renders it in the menu controller's currency.
        totalPriceView.text = "${getString(R.string.BOOKING_TOTAL_PRICE)} ${formatPrice(menuController.currency, totalPrice)}"
        totalPriceView.setOnClickListener { onTotalPriceClicked() }

        // Only a deposit of exactly 0.0 hides the option; any other value, negative ones too,
        // shows it. The text and click listener are set either way.
        depositView.setVisible(deposit != 0.0)
        depositView.text = "${getString(R.string.BOOKING_DEPOSIT)} ${formatPrice(menuController.currency, deposit)}"
        depositView.setOnClickListener { onDepositClicked() }
    }

    /**
     * The selected option is filled with the brand gradient and has white text; the other gets the
     * gradient stroke and dark text. selectDeposit mirrors this.
     */
    override fun selectTotalPrice() {
        val brandGradient = menuController.brandGradient
        totalPriceView.background = substanceButtonBg(totalPriceView.resources, brandGradient)
        totalPriceView.setTextColor(Color.WHITE)

        // The other option is only outlined with the same gradient, so the two buttons still read
        // as one pair.
        depositView.background = substanceButtonStrokeBg(depositView.resources, brandGradient)
        depositView.setTextColor(ContextCompat.getColor(depositView.context!!, R.color.text_dark_blue_grey))
    }

    override fun selectDeposit() {
        val brandGradient = menuController.brandGradient
        depositView.background = substanceButtonBg(depositView.resources, brandGradient)
        depositView.setTextColor(Color.WHITE)

        totalPriceView.background = substanceButtonStrokeBg(totalPriceView.resources, brandGradient)
        totalPriceView.setTextColor(ContextCompat.getColor(totalPriceView.context!!, R.color.text_dark_blue_grey))
    }
}
