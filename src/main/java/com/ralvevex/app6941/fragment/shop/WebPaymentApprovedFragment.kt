/*
 * Shows the screen after a web payment is approved, with a thanks button in the brand colour.
 * newInstance stores whether the payment came from the shop in the arguments. Pressing the button
 * reads that flag back and hands the MenuController to PaymentCompletionHelper's purchase or
 * booking completion. The host activity is taken as the MenuController in onCreate, before view
 * setup needs its brand colour and toolbar styling.
 */
package com.ralvevex.app6941.fragment.shop

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.activity.menu.PaymentCompletionHelper
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.stylefactory.filledRoundedButtonBg
import timber.log.Timber

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {
    
    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity; any other activity makes this cast throw.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_web_payment_approved, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val toolbar = this.view!!.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = this.view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        val thanksBtn = this.view!!.findViewById<TextView>(R.id.thanksBtn)
        thanksBtn.background = filledRoundedButtonBg(thanksBtn.resources, menuController.brandColor)
        thanksBtn.setOnClickListener { onThanksClicked() }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is set again on every resume, after the toolbar styling applied once in
        // onViewCreated.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.PAYMENT)
    }

    override fun isDrawerEnabled() = false

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")
        // A missing argument bundle or flag reads as false, so the booking path is taken; for
        // example, newInstance(true) leads to onPurchaseCompleted and newInstance(false) leads to
        // onBookingCompleted.
        val fromShop = arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false
        if (fromShop) {
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    companion object {
        val TAG: String = WebPaymentApprovedFragment::class.java.simpleName!!
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        /**
         * Builds the fragment with the shop flag in its arguments, where onThanksClicked later
         * reads it.
         */
        fun newInstance(fromShop: Boolean): WebPaymentApprovedFragment {
            val fragment = WebPaymentApprovedFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_FROM_SHOP, fromShop)
            fragment.arguments = args
            return fragment
        }
    }
}
