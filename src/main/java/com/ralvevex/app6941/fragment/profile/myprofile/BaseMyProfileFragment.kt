/*
 * Base screen for the signed-in user's own profile: a horizontal tab strip (RecyclerView) sits
 * above a non-swipeable pager, and each tab category is added to both at once, so strip position i
 * always opens pager page i. The profile is fetched through the presenter. Subclasses must call
 * createViewPagerAdapter and initRecycler before initAdapters, and initAdapters before
 * initViewPager, because each step uses the lateinit adapters the earlier ones set. While the
 * fragment is started, EventBus deletion events lower the matching tab counters, and retry events
 * refetch the profile.
 */
package com.ralvevex.app6941.fragment.profile.myprofile

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.MenuRes
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import com.ralvevex.app6941.R
import com.ralvevex.app6941.adapter.DefaultViewPagerAdapter
import com.ralvevex.app6941.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app6941.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app6941.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app6941.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app6941.fragment.profile.BaseProfileFragment
import com.ralvevex.app6941.model.account.AppProfile
import com.ralvevex.app6941.model.eventbus.TryAgainEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app6941.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app6941.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app6941.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.NonSwipeableViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseMyProfileFragment() : BaseProfileFragment(), BaseMyProfileContract.View {

    companion object {
        val TAG = "BaseMyProfileFragment"
        const val TAB_FEEDS: Int = 0
        const val TAB_PURCHASES: Int = 1
        const val TAB_APPOINTMENTS: Int = 2
        const val TAB_WISHES: Int = 3
        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"
        private const val DEFAULT_FOCUSED_TAB = 0
        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L
        private const val TAB_ANIMATION_DURATION_MS = 400L

        /**
         * The stored number is later used as a pager page index, not a TAB_ category. Pages are
         * skipped when features are off, so the same number can point at a different tab.
         */
        fun getArgumentsBundle(focusedTab: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(FOCUSED_TAB_EXTRA, focusedTab)
            return bundle
        }
    }

    private val viewPager: NonSwipeableViewPager by view(R.id.viewpager)
    private val tabRecycler: RecyclerView by view(R.id.tab_recycler)
    private lateinit var recyclerAdapter: ProfileTabAdapter
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter
    /**
     * -1 equals RecyclerView.NO_POSITION and means the user has not picked a tab yet. It lives on
     * the fragment rather than the view, so a pick survives view recreation.
     */
    private var lastSelectedItem = -1
    private var focusedTab: Int = 0
    protected var menuItem: MenuItem? = null

    private lateinit var presenter: BaseMyProfileContract.Presenter

    @MenuRes
    abstract fun getMenuId(): Int

    override fun getPresenter(): BaseMyProfileContract.Presenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions last only from start to stop. Posts are not sticky, so deletions made
        // while the screen is stopped never reach these counters.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pager's hold on the child fragments when the view goes away. initViewPager
        // attaches the adapter again on the next view.
        viewPager.adapter = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)
        // Kept so subclasses can change the edit action. It is null when the subclass menu has no
        // such item.
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun getBundleData() {
        // Throws when the fragment was created without arguments. A bundle lacking the key yields
        // 0, the feeds page.
        focusedTab = arguments!!.getInt(FOCUSED_TAB_EXTRA)
    }

    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController)
    }

    override fun requestProfileData() {
        presenter.requestMyProfile()
    }

    override fun updateTitle() {
        val presenterTitle = presenter.getTitle()
        // Falls back to the localized account title when the configured navigation title is
        // missing or empty.
        val nonNullTitle = presenterTitle.takeIfNotNullNorEmpty() ?: getString(R.string.MY_ACCOUNT)
        title = nonNullTitle
    }

    override fun isDrawerEnabled() = true

    protected fun getLocation(appProfile: AppProfile): String {
        val location = appProfile.getAddress()?.getAddress().takeIfNotNullNorEmpty() ?: getString(R.string.NO_LOCATION)
        return location
    }

    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")
        val tabRecycler = tabRecycler
        // Tab clicks switch the page, scroll the strip to the tab and record the pick for later
        // restores.
        recyclerAdapter = ProfileTabAdapter(menuController, appProfile) {
            viewPager.setCurrentItem(it)
            tabRecycler.smoothScrollToPosition(it)
            lastSelectedItem = it
        }
        tabRecycler.layoutManager = LinearLayoutManager(tabRecycler.context, RecyclerView.HORIZONTAL, false)
        tabRecycler.adapter = recyclerAdapter
        // Re-highlights and scrolls to the previously picked tab when the strip is rebuilt.
        recyclerAdapter.lastChosenPosition = lastSelectedItem
        tabRecycler.layoutManager?.scrollToPosition(lastSelectedItem)
    }

    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")
        // Feeds and wishes are always added, and purchases and appointments depend on settings, so
        // there are two to four pages.
        val appSettings = menuController.appConfigStorage().appSettings()
        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())
        if (appSettings.isShopAvailable()) {
            addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        }
        if (appSettings.isBookingAvailable()) {
            addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        }
        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }

    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    protected fun initViewPager(): NonSwipeableViewPager {
        val viewPager = viewPager
        viewPager.adapter = viewPagerAdapter
        animateViewPagerAndRecycler()
        // The user's last pick wins, then the requested focusedTab if it is a valid page, else
        // page 0. Example: with the shop off and booking on there are 3 pages, so focusedTab 3
        // fails 3 < 3 and page 0 opens.
        val selectedItem = if (lastSelectedItem != RecyclerView.NO_POSITION) {
            lastSelectedItem
        } else {
            if (focusedTab < viewPagerAdapter.count) {
                focusedTab
            } else {
                DEFAULT_FOCUSED_TAB
            }
        }
        viewPager.setCurrentItem(selectedItem, true)
        return viewPager
    }

    private fun animateViewPagerAndRecycler() {
        // The strip slides in over 400 ms. The pager waits 100 ms and then slides up over 300 ms,
        // so both finish at 400 ms.
        val tabAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        tabAnimation.duration = TAB_ANIMATION_DURATION_MS
        tabRecycler.visibility = View.VISIBLE
        tabRecycler.startAnimation(tabAnimation)

        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        animation.duration = VIEW_PAGER_ANIMATION_DURATION_MS
        animation.startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS
        viewPager.visibility = View.VISIBLE
        viewPager.startAnimation(animation)
    }

    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // @CallSuper makes overriding subclasses keep this edit routing. Unhandled items go to the
        // parent class.
        return if (item.itemId == R.id.menu_item_edit) {
            menuController.getNavigationController().goEditProfile()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")
        // Counters are addressed by category constant, not strip position, so this holds even when
        // optional tabs are missing.
        recyclerAdapter.decreaseCounter(TAB_FEEDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")
        recyclerAdapter.decreaseCounter(TAB_PURCHASES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")
        recyclerAdapter.decreaseCounter(TAB_WISHES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        // Refetches the profile; the result returns through the contract's onMyProfileReceived or
        // onProfileRequestError.
        presenter.requestMyProfile()
    }
}
