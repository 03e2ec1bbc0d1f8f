/*
 * Shows three report options and a progress button for one feed. On a tap it checks that an option
 * is chosen and sends the user to login when no token exists. Otherwise it builds a ReportModel
 * from the feed id argument and the chosen index and hands it to the presenter. The presenter
 * answers through onReportFeedSuccess or onReportFeedError, which morph the button and, after the
 * executor's delay, show a toast; success also pops the back stack. menuController must be set in
 * onAttach before onViewCreated styles the toolbar and builds the presenter.
 */
package com.ralvevex.app6941.fragment.feed.report

import android.app.Activity
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.Toolbar
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.feed.ReportModel
import com.ralvevex.app6941.util.PendingUIExecutor
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.toast.showToast
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.view.cpb.CircularProgressButton
import timber.log.Timber

class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {

    /**
     * Cast from the host activity in onAttach; the toolbar colors, brand color, account manager,
     * navigation and repository all come from it.
     */
    private lateinit var menuController: MenuController

    /**
     * Built in onViewCreated, so getPresenter and reportFeed read it only after a view exists; as
     * a lateinit it throws if read earlier.
     */
    private lateinit var presenter: ReportFeedContract.Presenter
    /**
     * Looked up in the current view on every read (the view is made again when the user comes back
     * from the login screen), so it must be read only while there is a view.
     * Array order fixes the index reported: option 1 is 0, option 3 is 2.
     */
    private val radioButtons: Array<AppCompatRadioButton> get() {
        val firstButton = view!!.findViewById<AppCompatRadioButton>(R.id.reportOption1)
        val secondButton = view!!.findViewById<AppCompatRadioButton>(R.id.reportOption2)
        val thirdButton = view!!.findViewById<AppCompatRadioButton>(R.id.reportOption3)
        return arrayOf(firstButton, secondButton, thirdButton)
    }

    // Delays UI updates until the report button has finished morphing
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.v(TAG, "onAttach")
        // Throws if the fragment is attached with no activity.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_report_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = view.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        // A new presenter is made for each new view and bound to this fragment as its View.
        presenter = ReportFeedPresenter(this, menuController)

        val reportButton = view.findViewById<CircularProgressButton>(R.id.reportButton)
        reportButton.setIndeterminateProgressMode(true)
        reportButton.setBackgroundColor(menuController.brandColor)
        reportButton.setOnClickListener { onReportClicked(it) }
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")

        // Set on every resume so the title comes back after returning from another screen, such as
        // login.
        activity!!.setTitle(R.string.REPORT_POST)
    }

    override fun getPresenter(): BasePresenter? = presenter

    override fun isDrawerEnabled() = false

    private fun onReportClicked(view: View) {
        Timber.v(TAG, "onReportClicked")

        // Nothing is sent and the login check is skipped until one option is checked.
        if (!isSomethingChosen()) {
            showToast(context!!, R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
            return
        }

        val accountManager = menuController.accountManager
        // Without a token no request is made; the user is sent to the login/sign-up flow instead.
        if (accountManager.isTokenExist()) {
            requestReportFeed()
        } else {
            menuController.navigationController.goLoginSignUp()
        }
    }

    private fun isSomethingChosen() = radioButtons.any { it.isChecked }

    private fun requestReportFeed() {
        Timber.v(TAG, "requestReportFeed")

        // Gives -1 if the fragment was not made through newInstance; that value is passed on
        // unchecked.
        val feedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        val chosenIndex = chosenIndex()
        val model = ReportModel(feedId, chosenIndex)
        view!!.findViewById<CircularProgressButton>(R.id.reportButton).setProgressStart()
        presenter.reportFeed(model)
    }

    /**
     * Index of the first checked button: with only option 2 checked the result is 1. The getter
     * runs twice, but findViewById returns the same view objects, so indexOf still matches. With
     * nothing checked this would be -1, which onReportClicked rules out first.
     */
    private fun chosenIndex() = radioButtons.indexOf(radioButtons.firstOrNull { it.isChecked })

    override fun onReportFeedSuccess() {
        Timber.v(TAG, "onReportFeedSuccess")

        // The success morph starts at once; only the toast and leaving the screen wait for the
        // executor.
        view!!.findViewById<CircularProgressButton>(R.id.reportButton).setProgressSuccess()
        afterMorphingExecutor.runPending {
            // The user may have left the screen meanwhile.
            if (view == null) return@runPending
            showToast(context!!, R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            // Leaves the report screen and returns to the previous entry on the back stack.
            fragmentManager!!.popBackStack()
        }
    }

    override fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onReportFeedError")

        afterMorphingExecutor.runPending {
            if (view == null) return@runPending
            // Unlike success, the error state is set on the button only after the delay.
            view!!.findViewById<CircularProgressButton>(R.id.reportButton).setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    companion object {
        val TAG: String = ReportFeedFragment::class.java.simpleName!!
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The only place FEED_ID_EXTRA is written, so create the fragment through this function
         * for requestReportFeed to find the feed id.
         */
        fun newInstance(feedId: Int) = ReportFeedFragment().apply {
            val bundle = Bundle()
            bundle.putInt(FEED_ID_EXTRA, feedId)
            arguments = bundle
        }
    }
}
