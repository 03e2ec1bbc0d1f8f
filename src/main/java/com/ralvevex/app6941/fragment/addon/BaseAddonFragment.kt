/*
 * Shows an add-on section: it loads the app pages through a presenter and shows them in a view
 * pager, and it can email a chosen set of sections. onViewCreated reads the page id from the
 * arguments, builds the AddonPresenter and asks it for pages. The presenter answers through
 * onAddonRequestSuccess or onAddonRequestError, which switch the ViewFlipper and, on success,
 * build the pager. While the fragment is started, page fragments post EventBus events that fill
 * shareList. The share button checks that list and the email field before the presenter sends
 * them. Subclasses supply the layout, toolbar setup and title handling.
 */
package com.ralvevex.app6941.fragment.addon

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.adapter.PagesViewPagerAdapter
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.addon.page.PageFragment
import com.ralvevex.app6941.model.addon.AppPageModel
import com.ralvevex.app6941.model.addon.PageEmailModel
import com.ralvevex.app6941.model.addon.PageType
import com.ralvevex.app6941.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.toast.showToast
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.validation.EmailValidator
import com.ralvevex.app6941.view.NonSwipeableViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

    companion object {
        @JvmStatic
        val TAG: String = "BaseAddonFragment"
        @JvmStatic
        val PAGE_ID_EXTRA: String = "PAGE_ID_EXTRA"
        // Indices of the view flipper's children
        private const val NO_ITEMS_CHILD = 1
        private const val CONTENT_AVAILABLE_CHILD = 2
    }

    /**
     * Set in onAttach by casting the host activity, so a host that does not implement
     * MenuController fails there with a ClassCastException.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: AddonContract.Presenter
    private lateinit var emailValidator: EmailValidator

    protected val toolbar: Toolbar by view(R.id.addon_toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)
    private val tabLayout: TabLayout by view(R.id.tabs)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)
    private val pagesViewPager: NonSwipeableViewPager by view(R.id.pages_view_pager)
    private val sharePageContainer: FrameLayout by view(R.id.share_page_container)
    private val sharePageBtn: FrameLayout by view(R.id.share_page_view)
    private val shareEmailEt: EditText by view(R.id.share_email_et)

    /**
     * Section ids selected for sharing; each checked event appends one id, and each unchecked
     * event removes one matching id.
     */
    private val shareList = arrayListOf<Int>()
    /**
     * Holds -1 until onViewCreated reads the real id from the arguments.
     */
    private var pageId = -1
    private val defaultToolbarTitle by lazy { getString(R.string.LABEL_ADDONS) }

    @get:LayoutRes
    abstract val layoutRes: Int

    abstract val defaultImage: Int

    override fun onAttach(activity: Context?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity as MenuController
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Needs the arguments bundle set by a factory such as newInstance; if the key is absent,
        // getInt returns 0.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)
        presenter = AddonPresenter(this, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)
        initToolbar()
        initSwipeRefresh()
        // A share click sends the current email text and the selected ids only when isCanShare
        // passes.
        sharePageBtn.setOnClickListener {
            if (isCanShare()) {
                presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
            }
        }
        presenter.requestAppPages()
    }

    /**
     * The empty-selection check runs first and shows an info toast; an invalid email returns false
     * with no toast from this method.
     */
    private fun isCanShare(): Boolean {
        return when {
            shareList.isEmpty() -> {
                showToast(context!!, getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
                false
            }
            !emailValidator.isValid() -> false
            else -> {
                true
            }
        }
    }

    private fun initSwipeRefresh() {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
    }

    abstract fun initToolbar()

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // presenter exists here because onViewCreated, which creates it, always runs before
        // onResume; an empty title falls back to the add-ons label.
        var title = presenter.getTitle(pageId)
        if (title.isEmpty()) {
            title = defaultToolbarTitle
        }
        setToolbarTitle(title)
    }

    abstract fun setToolbarTitle(title: String)

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops any running spinner so it does not stay visible when the fragment comes back.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun getPresenter(): BasePresenter? = presenter

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    /**
     * Runs only while the refresh layout is enabled, which ends after the first successful load.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A failed load shows the no-items child and ends the spinner, but keeps pull-to-refresh
     * enabled so the user can retry.
     */
    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = NO_ITEMS_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // Turns pull-to-refresh off once content is shown, so the pager is not rebuilt by a later
        // swipe.
        refreshLayout.isEnabled = false
        viewFlipper.displayedChild = CONTENT_AVAILABLE_CHILD
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        // The server message is ignored; the toast always uses the fixed share-failure text.
        showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        showToast(context!!, getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)
        // Clears the field and the selection before notifying the adapter, so pages rebuilt after
        // the notification see an empty shareList.
        shareEmailEt.text.clear()
        shareList.clear()
        pagesViewPager.adapter?.notifyDataSetChanged()
        hideKeyboard(menuController.activity, shareEmailEt)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())

        val fragmentsAdapter = PagesViewPagerAdapter(childFragmentManager)

        // The share bar shows only when the model allows sharing by email, and each page fragment
        // also gets that flag.
        if (model.shareByEmail) {
            sharePageContainer.setVisible(true)
            sharePageBtn.colorizeBackgroundGradientView(menuController.getBrandGradient())
        } else {
            sharePageContainer.setVisible(false)
        }

        when (model.viewType) {
            // Adds one PageFragment per tab and passes the tab model as the page's title source.
            PageType.TABS -> model.tabs.forEach { fragmentsAdapter.addFragment(PageFragment.newInstance(it.id, model.shareByEmail), it) }
            PageType.ONE_PAGE -> {
                tabLayout.setVisible(false)
                // Uses only the first tab, so this case expects at least one tab; there is no tab
                // strip and the title is null.
                fragmentsAdapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail), null)
            }
        }

        pagesViewPager.adapter = fragmentsAdapter
        // Called after the adapter is set, so the tab strip builds its tabs from that adapter.
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    /**
     * Registered only between onStart and onStop, so selection events posted while stopped are not
     * received; remove takes the id as a value, not as an index.
     */
    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        if (addSectionToShareListEvent.isChecked) {
            shareList.add(addSectionToShareListEvent.sectionId)
        } else {
            shareList.remove((addSectionToShareListEvent.sectionId))
        }

        Timber.v(shareList.toString())
    }

}
