/*
 * Hosts the web payment page in a JavaScript-enabled WebView and watches its navigations for a
 * success marker. newInstance puts the page URL and the shop flag into the arguments.
 * onViewCreated styles the toolbar, tints the spinner, attaches the client and loads the URL. When
 * a navigated URL contains the success marker, the fragment pops the back stack and asks the
 * navigation controller for the approved screen, passing the shop flag on. The spinner is hidden
 * once any page finishes loading.
 */
package com.ralvevex.app6941.fragment.shop

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.setVisible
import com.github.rahatarmanahmed.cpv.CircularProgressView
import timber.log.Timber

class WebPaymentFragment : Fragment(), OnDrawerOptionEnabled {
    
    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before onViewCreated, which needs the controller for styling and colour; the cast
        // throws if the host is not a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_web_payment, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val toolbar = this.view!!.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = this.view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        val progressBar = this.view!!.findViewById<CircularProgressView>(R.id.progressBar)
        progressBar.setColor(menuController.brandColor)
        val webView = this.view!!.findViewById<WebView>(R.id.webView)
        webView.webViewClient = object : WebViewClient() {
            // Checks each URL the page navigates to by substring. Success is checked first, so a
            // URL holding both markers counts as success. Fail and cancel are only logged, and the
            // super result is returned, so the WebView goes on loading the URL in every case.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("shouldOverrideUrlLoading, url <$url>")
                if (url.contains(SUCCESS)) {
                    Timber.d("shouldOverrideUrlLoading, success")
                    onPaymentSuccess()
                } else if (url.contains(FAIL) || url.contains(CANCEL)) {
                    Timber.d("shouldOverrideUrlLoading, fail or cancel")
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Looked up through the fragment's own view with safe calls, so a page that
                // finishes after the view is gone does nothing.
                this@WebPaymentFragment.view?.findViewById<CircularProgressView>(R.id.progressBar)
                    ?.setVisible(false)
            }
        }
        val webPayment = this.view!!.findViewById<WebView>(R.id.webView)
        val settings = webPayment.settings
        settings.javaScriptEnabled = true
        val webPaymentUrl = arguments?.getString(URL_EXTRA)
        webPayment.loadUrl(webPaymentUrl)
    }

    override fun isDrawerEnabled() = false

    private fun onPaymentSuccess() {
        Timber.d("onPaymentSuccess")
        // Pops the top back-stack entry before asking for the approved screen, passing the same
        // shop flag this fragment was created with (false if absent).
        fragmentManager!!.popBackStack()
        val fromShop = arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false
        menuController.navigationController.goWebPaymentApproved(fromShop)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        view!!.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.PAYMENT)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard(activity)
    }

    companion object {
        val TAG: String = WebPaymentFragment::class.java.simpleName!!
        private const val URL_EXTRA = "URL_EXTRA"
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"
        /**
         * Marker segments matched with contains against navigated URLs; all three share the same
         * prefix.
         */
        private const val SUCCESS = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success"
        private const val FAIL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/fail"
        private const val CANCEL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/cancel"

        fun newInstance(url: String, fromShop: Boolean): WebPaymentFragment {
            val fragment = WebPaymentFragment()
            val args = Bundle()
            args.putString(URL_EXTRA, url)
            args.putBoolean(EXTRA_FROM_SHOP, fromShop)
            fragment.arguments = args
            return fragment
        }
    }
}
