/*
 * Shows the app's about screen and leaves the layout and a few display hooks to subclasses.
 * onViewCreated builds the presenter, adapters and listeners, then asks for app details. A
 * successful reply stores appDetails and an AboutUsHelper, fills the lists, the schedule, the
 * terms button and the description, then sets up the Google map, whose callback places the pins.
 * The section, phone and map handlers read appDetails and aboutUsHelper, so they only work after
 * the first successful reply. Share events arrive over EventBus while the view exists, and the
 * MapView gets the fragment's lifecycle calls passed on by hand.
 */
package com.ralvevex.app6941.fragment.about.aboutus

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app6941.model.about.appdata.AppDataModel
import com.ralvevex.app6941.model.about.appdata.SectionType
import com.ralvevex.app6941.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app6941.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.app6941.model.about.shopschedule.ShopSchedule
import com.ralvevex.app6941.model.eventbus.ShareLinkEvent
import com.ralvevex.app6941.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app6941.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app6941.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app6941.util.AboutUsHelper
import com.ralvevex.app6941.util.bitmapDescriptorFromVector
import com.ralvevex.app6941.util.showAlertDialog
import com.ralvevex.app6941.util.startCallPhone
import com.ralvevex.app6941.util.startSendingEmail
import com.ralvevex.app6941.util.startShareImageIntent
import com.ralvevex.app6941.util.startShareTextIntent
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.view.destroy
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.PlaceholderView
import com.ralvevex.app6941.view.ScrollableMapView
import com.ralvevex.app6941.view.ScrollableWebView
import com.crashlytics.android.Crashlytics
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses supply the layout and display hooks; the base class calls onViewInflated before
 * creating the presenter, and onAppDetailsReceived before it fills any of its own views.
 */
abstract class BaseAboutUsFragment : BaseFragment(), BaseAboutUsContract.View {

    /**
     * Inflated in onCreateView without attaching to the container; the views looked up below must
     * exist in it.
     */
    @get:LayoutRes
    protected abstract val layoutResId: Int
    /**
     * Called from onViewCreated right after the base onViewCreated, before the presenter exists
     * and before any listener or adapter is set.
     */
    protected abstract fun onViewInflated(root: View)
    /**
     * Receives the ShopSchedule built in initSchedule, after the schedule adapter has been given
     * its daily entries.
     */
    protected abstract fun initStatusView(shopSchedule: ShopSchedule)
    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)
    protected abstract fun initAppName(name: String)
    protected abstract fun setTitle(title: String)
    /**
     * Called only when the terms-of-use config has a null or empty file name; the button text is
     * still set before this.
     */
    protected abstract fun hideBusinessTerms()
    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    /**
     * Set in onAttach by casting the host context, so a host that is not a MenuController throws
     * ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated; as a lateinit, reading it through getPresenter before then throws.
     */
    private lateinit var presenter: BaseAboutUsContract.Presenter
    private lateinit var appDataAdapter: AboutDataAdapter
    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter
    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter
    private lateinit var aboutUsHelper: AboutUsHelper
    /**
     * Read from the arguments in onViewCreated; Bundle.getInt gives 0 when the key is absent,
     * which requestAppDetails treats as "use the controller's app".
     */
    private var appId = 0
    /**
     * Holds the map only after initGoogleMap first finds it; cleared in onDestroyView so a
     * recreated view does a fresh lookup.
     */
    private var mapView: ScrollableMapView? = null

    /**
     * Assigned only on a non-null successful reply; each refresh replaces it.
     */
    private lateinit var appDetails: AppDetailsModel

    /**
     * Uses the ABOUT navigation item's title when it is non-empty, else the string resource;
     * computed on the first onResume and kept for the fragment's lifetime.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT)?.takeIfNotNullNorEmpty()
                ?: getString(R.string.ABOUT_US)
    }

    /**
     * Evaluated on the first initTermsOfUseButton call, so later refreshes keep the text from the
     * first reply.
     */
    private val businessTermsTitle: String by lazy {
        appDetails.termsOfUseText()?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE)
    }

    private val placeHolderView by view<PlaceholderView>(R.id.placeholder)
    protected val swipeRefreshView by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val toolbarLayout by view<CollapsingToolbarLayout>(R.id.collapse_toolbar)
    private val appDescriptionView by view<TextView>(R.id.app_description_tv)
    protected val businessTermsView by view<TextView>(R.id.business_terms_tv)
    protected val statusView by view<TextView>(R.id.status_tv)
    private val appDataRecycler by view<RecyclerView>(R.id.app_data_recycler_view)
    private val scheduleRecycler by view<RecyclerView>(R.id.time_table_recycler)
    private val socialLinksRecycler by view<RecyclerView>(R.id.social_links_recycler)
    private val scrollView by view<NestedScrollView>(R.id.about_us_scroll)
    internal val baiduMapWebView by view<ScrollableWebView>(R.id.wv_baidu_map)
    private val mapContainer by view<FrameLayout>(R.id.map_container)

    companion object {
        const val ABOUT_BLANK_URL = "about:blank"
        const val APP_ID_EXTRA = "APP_ID_EXTRA"
        val TAG: String = BaseAboutUsFragment::class.java.simpleName!!
        const val DEFAULT_ZOOM_LEVEL = 17f

        // Builds the arguments read back in onViewCreated, which dereferences arguments with !!,
        // so the fragment must be created with a bundle.
        fun getArgumentsBundle(appId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APP_ID_EXTRA, appId)
            return bundle
        }
    }


    private val webClient by lazy {
        object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                try {
                    baiduMapWebView.stopLoading()
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                }
                baiduMapWebView.loadUrl(ABOUT_BLANK_URL)
                context!!.showErrorToast(null, getString(R.string.ERROR_BAIDU_MAP_LOADING))
                super.onReceivedError(view, request, error)
            }
        }
    }

    override fun isDrawerEnabled() = true

    override fun getPresenter() = presenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework does not invoke the options-menu callbacks below for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the host activity's menu group so only this fragment's items show.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        // The share item opens the share dialog as a child fragment with the app's shared URL; any
        // other item goes to the default handling.
        if(item.itemId == R.id.menu_item_share) {
            val appShareLink = menuController.appConfigStorage().appSettings().sharedUrl
            ShareAppDialogFragment.newInstance(appShareLink).show(childFragmentManager, ShareAppDialogFragment.TAG)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view =  inflater.inflate(layoutResId, container, false)
        return view
    }

    /**
     * For LOCATION and PHONE, more than one entry opens a picker dialog listing the helper's
     * entries; otherwise the first entry goes straight to the handler. For example, three phone
     * numbers show a dialog, while one number goes straight to the call flow.
     */
    private fun sectionClickHandler(): (sectionType: SectionType) -> Unit = {
        when (it) {
            SectionType.LOCATION -> {
                val locations = appDetails.locations
                if (locations.size > 1) {
                    context!!.showAlertDialog(aboutUsHelper.simpleLocations, locationClickHandler())
                } else {
                    locationClickHandler().invoke(locations[0].address!!)
                }
            }
            SectionType.PHONE -> {
                val phoneNumbers = appDetails.phoneNumbers
                if (phoneNumbers.size > 1) {
                    context!!.showAlertDialog(aboutUsHelper.simplePhones, phoneNumberClickHandler())
                } else {
                    phoneNumberClickHandler().invoke(phoneNumbers[0].phoneNumber)
                }

            }
            SectionType.EMAIL -> startSendingEmail(appDetails.email)
        }
    }

    /**
     * Passes the chosen text, the zoom level of 17 and this fragment to the helper, which does the
     * actual location handling.
     */
    private fun locationClickHandler(): (text: String) -> Unit = {
        aboutUsHelper.handleLocationClick(it, DEFAULT_ZOOM_LEVEL, this@BaseAboutUsFragment)
    }

    /**
     * The call starts only from onPermissionGranted; the permission result comes back through
     * onRequestPermissionsResult, which forwards it to the same helper.
     */
    private fun phoneNumberClickHandler(): (text: String) -> Unit = {
        aboutUsHelper.requestCallPhonePermission(context!!, this@BaseAboutUsFragment, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                startCallPhone(it)
            }
        })
    }

    /**
     * Nested scrolling is turned off so the list moves with the enclosing NestedScrollView instead
     * of scrolling on its own; the orientation defaults to vertical.
     */
    private fun initRecycler(recycler: RecyclerView,
                             recyclerAdapter: RecyclerView.Adapter<*>,
                             orientation: Int = LinearLayoutManager.VERTICAL) {
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(recycler.context, orientation, false)
        recycler.adapter = recyclerAdapter
        recycler.isNestedScrollingEnabled = false
    }

    private fun requestAppDetails() {
        // 0 means no app id was passed in the arguments, so the current app is used
        val appId = if (appId != 0) appId else menuController.appId()
        presenter.requestAppDetails(appId)
    }

    /**
     * Sets the title again on every resume and forwards resume to the map once it has been
     * created.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setTitle(title)
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        mapView?.onPause()
        swipeRefreshView.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so the share subscribers below only receive
        // events while the view exists.
        EventBus.getDefault().register(this)

        onViewInflated(view)
        // Created after onViewInflated, and again each time the view is recreated.
        presenter = BaseAboutUsPresenter(this, menuController.appConfigRepository, menuController.marketingPopupConfig)
        appId = arguments!!.getInt(APP_ID_EXTRA)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        // The refreshing flag is cleared in onRequestAppDetailsError or in a non-null
        // onRequestAppDetailsSuccess.
        swipeRefreshView.setOnRefreshListener {
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }

        // Opens the PDF view with the configured terms file, using the button's current text as
        // its title.
        businessTermsView.setOnClickListener {
            val termsOfUserFileName = menuController.appConfigStorage().termsOfUserFileName()
            menuController.navigationController.goPdfView(termsOfUserFileName, businessTermsView.text.toString())
        }

        // Assumes the controller also implements BaseContract; otherwise this cast throws.
        val context = menuController as BaseContract
        socialLinksAdapter = SocialLinkRecyclerAdapter(context)
        initRecycler(socialLinksRecycler, socialLinksAdapter, LinearLayoutManager.HORIZONTAL)

        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRecycler, scheduleAdapter)

        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRecycler, appDataAdapter)

        // Called last because a reply fills the adapters created above.
        requestAppDetails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // Completes the lifecycle forwarded to the map; clearing the field makes the next
        // initGoogleMap call look it up and initialize it again.
        mapView?.onDestroy()
        mapView = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Forwards only the request code and grant results; the helper decides whether to run the
        // pending call.
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Clears old markers first, so repeated refreshes do not stack pins. The camera centers on the
     * first location only if it has coordinates, while a pin is added for every location that has
     * them. For example, with A(coords), B(none) and C(coords), the camera moves to A and two pins
     * are added; if A had none, pins are still added but the camera stays put.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.clear()
        val locations = appDetails.locations
        if (locations != null && locations.isNotEmpty()) {
            val firstCoordinate = locations[0].coordinates
            firstCoordinate?.let {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), DEFAULT_ZOOM_LEVEL))
            }

            for (location in locations) {
                location.coordinates?.let {
                    val position = LatLng(it.latitude, it.longitude)
                    googleMap.addMarker(MarkerOptions().position(position).icon(context!!.bitmapDescriptorFromVector(R.drawable.ic_about_us_map_pin)))
                }
            }
        }
    }

    /**
     * A null reply shows the placeholder and hides the content. A non-null reply shows the
     * content, replaces appDetails and the helper, then runs the subclass hook before the base
     * class fills its lists, schedule, terms, description and map.
     */
    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        if (appDetails != null) {
            scrollView.setVisible(true)
            placeHolderView.setVisible(false)
            swipeRefreshView.isRefreshing = false
            this.appDetails = appDetails
            aboutUsHelper = AboutUsHelper(appDetails)

            onAppDetailsReceived(appDetails)
            initAppName(appDetails.name)
            initAppDetailsList()
            initSchedule()
            initTermsOfUseButton()
            appDescriptionView.text = appDetails.description
            appDescriptionView.makeTextViewWithHyperlink()
            socialLinksAdapter.addAll(appDetails.socialLinks)
            // Runs last, once appDetails is set, since onMapReady reads its locations.
            initGoogleMap()

        } else {
            placeHolderView.setVisible(true)
            scrollView.setVisible(false)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initBaiduMap() {
        Timber.d("initBaiduMap")
        mapContainer.setVisible(false)
        baiduMapWebView.setVisible(true)

        baiduMapWebView.settings.javaScriptEnabled = true
        baiduMapWebView.settings.domStorageEnabled = true
        baiduMapWebView.webChromeClient = WebChromeClient()
        baiduMapWebView.webViewClient = webClient

        baiduMapWebView.loadUrl(baiduMarkerUrl())
    }

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        // Returns without touching the map if the fragment currently has no view.
        val view = view ?: return
        // MapView needs its lifecycle forwarded. onCreate and onResume are called here for the
        // first details only, as the map is set up once they arrive; the fragment's onResume,
        // onPause and onDestroyView then follow.
        val mapView = this.mapView ?: view.findViewById<ScrollableMapView>(R.id.map).also {
            it.onCreate(arguments)
            it.onResume()
            this.mapView = it
        }
        // Requesting the map again on each reply makes onMapReady redraw the pins from the new
        // details.
        mapView.getMapAsync(this)
    }

    /**
     * Rows are added in a fixed order (location, phone, email), and null or empty values are
     * skipped. For example, details with no phone numbers give two rows: location and email.
     */
    private fun initAppDetailsList() {
        val adapterData = ArrayList<AppDataModel>()

        val simpleLocations = aboutUsHelper.simpleLocations
        if (simpleLocations != null && !simpleLocations.isEmpty())
            adapterData.add(AppDataModel(R.string.LOCATION, R.drawable.ic_map_pin, simpleLocations, SectionType.LOCATION))

        val simplePhones = aboutUsHelper.simplePhones
        if (simplePhones != null && !simplePhones.isEmpty())
            adapterData.add(AppDataModel(R.string.PHONE, R.drawable.ic_about_app_phone, simplePhones, SectionType.PHONE))

        val email = aboutUsHelper.email
        if (email != null && !email.isEmpty())
            adapterData.add(AppDataModel(R.string.EMAIL, R.drawable.ic_about_email, email, SectionType.EMAIL))

        appDataAdapter.addAll(adapterData)
    }

    private fun isFirstLocationAvailable() = appDetails.locations.first().coordinates != null

    private fun baiduMarkerUrl(): String? {
        if (isFirstLocationAvailable()) {
            val location = appDetails.locations.first()
            val mapUrl = String.format(Locale.getDefault(), "http://api.map.baidu.com/marker?location=%.6f,%.6f&title=%s&content=%s&output=html",
                    location.coordinates?.latitude, location.coordinates?.longitude, appDetails.name, location.address)
            return mapUrl
        }
        return null
    }

    private fun initSchedule() {
        // Builds the schedule from the hour offset and the daily schedules; the adapter takes the
        // schedule's own dailySchedules list rather than the raw one.
        val shopSchedule = ShopSchedule(appDetails.timeOffsetInHours, appDetails.dailySchedules)
        scheduleAdapter.addAll(shopSchedule.dailySchedules)
        initStatusView(shopSchedule)
    }

    private fun initTermsOfUseButton() {
        // The text is set even when the button is then hidden, and the click listener reuses it as
        // the PDF title.
        businessTermsView.text = businessTermsTitle
        val termsConfig = menuController.appConfigStorage().termsOfUse()
        if (termsConfig.fileName.isNullOrEmpty())
            hideBusinessTerms()
    }

    /**
     * Only stops the refresh indicator and shows a toast; content from an earlier successful reply
     * stays visible.
     */
    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        swipeRefreshView.isRefreshing = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * Delivered on the main thread. It marks the app as shared through the presenter, then starts
     * a text share with the configured share text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        presenter.setAppSharedTrue()
        val shareConfig = menuController.appConfigStorage().appSettings().shareConfig
        context!!.startShareTextIntent(shareConfig.app)
    }

    /**
     * Marks the app as shared, then starts an image share with the bitmap URI carried in the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        presenter.setAppSharedTrue()
        context!!.startShareImageIntent(event.sharedBitmapUri)
    }
}
