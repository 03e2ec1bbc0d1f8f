/*
 * Routes the menu activity's screen changes. Most go methods build a fragment, either through one
 * of the activity's templates or through a fragment's newInstance, and pass it to an abstract
 * replace, add or drawer method that a subclass implements. The internal execute helpers at the
 * bottom commit the matching transactions into R.id.fragment_container for those subclasses. The
 * init block registers this object as a back stack listener, so drawer availability is re-read on
 * every stack change. Drawer picks are wrapped in Runnables that can be parked in
 * pendingFragmentRunnable and run when the menu closes. Notification, chat and unauthorized events
 * check the fragment currently in the container before acting.
 */
package com.ralvevex.app6941.activity.menu.navigationcontroller

import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app6941.activity.FullscreenImageActivity
import com.ralvevex.app6941.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app6941.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.activity.menu.NavigationController
import com.ralvevex.app6941.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app6941.fragment.PdfViewFragment
import com.ralvevex.app6941.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app6941.fragment.account.MyAccountFragment
import com.ralvevex.app6941.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app6941.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app6941.fragment.addon.BaseAddonFragment
import com.ralvevex.app6941.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app6941.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app6941.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app6941.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app6941.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app6941.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app6941.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app6941.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app6941.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app6941.fragment.comments.BaseCommentsFragment
import com.ralvevex.app6941.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app6941.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app6941.fragment.events.list.BaseEventsFragment
import com.ralvevex.app6941.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app6941.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app6941.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app6941.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app6941.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app6941.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app6941.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app6941.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app6941.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app6941.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app6941.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app6941.fragment.shop.WebPaymentFragment
import com.ralvevex.app6941.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app6941.fragment.shop.finalize.refactor.SuperBaseFinalizePurchaseFragment
import com.ralvevex.app6941.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app6941.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app6941.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app6941.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app6941.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app6941.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app6941.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app6941.model.account.usermodel.User
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.model.chat.ChatInitialMessage
import com.ralvevex.app6941.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app6941.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app6941.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app6941.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app6941.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.model.settings.NavigationItem.MenuType
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.model.shop.productdetails.Description
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.clearCookies
import com.ralvevex.app6941.util.compareTag
import com.ralvevex.app6941.util.listener.OnBackPressListener
import com.ralvevex.app6941.view.animation.DetailsTransition
import com.ralvevex.app6941.view.dialog.RateDialogHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Serves as the navigation hub for one MenuActivity and its drawer. It also listens for back stack
 * changes and for the action bar controller's menu-closed callback.
 */
abstract class BaseNavigationController(val activity: MenuActivity,
                                        val drawer: DrawerLayout)
    : NavigationController, FragmentManager.OnBackStackChangedListener,
        BaseActionBarController.OnMenuClosedListener{
    /**
     * This is the same object as activity, seen through its MenuController interface. Templates,
     * managers, config and popupService are all reached through it.
     */
    protected val menuController: MenuController = activity
    /**
     * Each shown caller passes checkIfExist = true, except goProductDetails, which passes false.
     */
    protected abstract fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean)

    protected abstract fun replaceFragmentWithTransition(fragment: Fragment, tag: String,
                                                         sharedView: View, transitionName: String)
    protected abstract fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String)

    protected abstract fun addFragment(fragment: Fragment, addToBackStack: Boolean, tag: String)

    /**
     * Assigned in the init block rather than here. Kotlin runs property initializers and init
     * blocks in declaration order, so it is set before any method can run.
     */
    internal val fragmentManager: FragmentManager

    abstract fun initActionBar(toolbar: Toolbar)

    /**
     * Stays null until something outside this file assigns it. updateMenuState uses safe calls, so
     * a null controller just skips the toggle.
     */
    internal var actionBarController: BaseActionBarController? = null

    /**
     * Asks the menu adapter to refresh only when no chat screen is on top. While the history,
     * search or room fragment is current, no UpdateMenuAdapterEvent is posted from here.
     */
    fun onChatMessageReceived() {
        val currentFragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment !is BaseChatHistoryFragment
                && currentFragment !is BaseChatSearchFragment
                && currentFragment !is BaseChatRoomFragment) {
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    /**
     * Takes effect only when the current fragment is a chat room. It then clears that
     * conversation's unread mark and refreshes the menu. conversationId may be null and is passed
     * on unchanged.
     */
    fun onChatRoomOpened(conversationId: String?) {
        val currentFragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment is BaseChatRoomFragment) {
            menuController.unreadMessagesConfig.removeUnreadChat(conversationId)
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    init {
        // Registering the listener here means every back stack change made through any navigation
        // method triggers updateMenuState.
        fragmentManager = activity.getSupportFragmentManager()
        fragmentManager.addOnBackStackChangedListener(this)
        (menuController as MenuActivity).popupService.updatePopups(menuController.appConfigStorage().appPopups())
    }

    /**
     * Runs after each back stack change, so the drawer toggle follows whichever fragment ends up
     * in the container.
     */
    override fun onBackStackChanged() {
        Timber.d( "onBackStackChanged")
        updateMenuState()
    }

    /**
     * Holds at most one deferred drawer action. onMenuClosed runs it once and then sets it back to
     * null.
     */
    internal var pendingFragmentRunnable: Runnable? = null

    /**
     * When the current fragment does not implement OnDrawerOptionEnabled, nothing changes, and the
     * previous drawer state and options menu stay as they were. For implementing fragments, the
     * options menu is invalidated even when actionBarController is null.
     */
    fun updateMenuState() {
        val currentFragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment is OnDrawerOptionEnabled) {
            Timber.d( "updateMenuState, instanceof OnDrawerOptionEnabled")
            if ((currentFragment as OnDrawerOptionEnabled).isDrawerEnabled) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Returns work to run later instead of navigating now, so the caller can delay the
     * transaction, for example until the drawer has closed. Each Runnable opens its screen and
     * then lets popupService show any popup tied to that menu type. Menu types not listed return
     * null. itemId is read only for ADDONS.
     */
    override fun getDrawerRunnables(type: MenuType, itemId: Int, addToBackStack: Boolean): Runnable? {
        var drawerRunnable: Runnable? = null
        when (type) {
            MenuType.FEED -> drawerRunnable = Runnable {
                openDrawerFragment(menuController.feedTemplate.createFeedFragment(),
                        addToBackStack, BaseNewsFeedFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.SHOP -> drawerRunnable = Runnable {
                openDrawerFragment(menuController.shopTemplate.createCategoriesFragment(),
                        addToBackStack, BaseShopCategoriesFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.MY_ACCOUNT -> drawerRunnable = Runnable {
                openDrawerFragment(menuController.mainTemplate.createMyProfileFragment(),
                        addToBackStack, BaseMyProfileFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.ABOUT -> drawerRunnable = Runnable {
                openDrawerFragment(menuController.mainTemplate.createAboutUsFragment(
                        menuController.appId()),
                        addToBackStack, BaseAboutUsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            // The app setting picks the screen. With isAlbumsOnlyShown true the albums list opens.
            // Otherwise a files list opens with a null album.
            MenuType.GALLERY -> drawerRunnable = Runnable {
                if (menuController.appConfigStorage().appSettings().isAlbumsOnlyShown) {
                    openDrawerFragment(menuController.galleryTemplate.getGalleryAlbumsFragment(),
                            addToBackStack, BaseGalleryAlbumsFragment.TAG)
                } else {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryFilesFragment(null),
                            addToBackStack, BaseGalleryFilesFragment.TAG)
                }
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.CHAT -> drawerRunnable = Runnable {
                openDrawerFragment(menuController.mainTemplate.createChatHistoryFragment(),
                        addToBackStack, BaseChatHistoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.MY_SETTINGS -> drawerRunnable = Runnable {
                openDrawerFragment(MySettingsFragment.newInstance(),
                        addToBackStack, MySettingsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.BOOKING -> drawerRunnable = Runnable {
                openDrawerFragment(menuController.bookingTemplate.createCategoryFragment(),
                        addToBackStack, BaseBookingCategoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.EVENTS -> drawerRunnable = Runnable {
                openDrawerFragment(menuController.mainTemplate.createEventsFragment(),
                        addToBackStack, BaseEventsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.ADDONS -> drawerRunnable = Runnable {
                openDrawerFragment(menuController.mainTemplate.createAddonFragment(itemId),
                        addToBackStack, BaseAddonFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
        }
        return drawerRunnable
    }

    /**
     * Reached only from notification type 7. It pushes the feed and then runs the feed popup, the
     * same as the FEED drawer item.
     */
    private fun goFeed() {
        Timber.d( "goFeed()")
        replaceFragment(menuController.feedTemplate.createFeedFragment(),
                true, BaseNewsFeedFragment.TAG, true)
        menuController.popupService.runPopupIfNeed(MenuType.FEED)
    }

    /**
     * Opens the my-profile screen with argument 1. goMyBookings passes 2 to the same factory and
     * tag.
     */
    private fun goMyPurchases() {
        Timber.d( "goMyPurchases")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(1),
                true, BaseMyProfileFragment.TAG, true)
    }

    private fun goMyBookings() {
        Timber.d( "goMyBookings")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(2),
                true, BaseMyProfileFragment.TAG, true)
    }

    /**
     * The cart comes from productCartManager at the moment of the call, not when the fragment is
     * later shown.
     */
    override fun goMyCart() {
        Timber.d( "goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment(
                menuController.productCartManager.cart()),
                true, BaseCartFragment.TAG, true)
    }

    /**
     * Does nothing when the intent or its extras are null. A missing type reads as
     * NOTIFICATION_TYPE_DEFAULT_VALUE (-1), which sends the intent to action-based handling.
     * Example: extras from createNotificationExtras(5, data, id) read back type 5 and open
     * goMyBookings. Type 9 matches no branch and is ignored.
     */
    fun handleNotificationIntent(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val `in` = intent.extras!!
            val type = `in`.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
            val data = `in`.getString(NOTIFICATION_DATA)
            val id = `in`.getString(NOTIFICATION_ID)
            Timber.d( "handleNotificationIntent, type<%d>, data<%s>, id<%s>", type, data, id)
            // Types 0-3 refer to purchases, 4-6 and 8 to bookings, 7 to the feed
            when (type) {
                1, 2, 3, 0 -> goMyPurchases()
                4, 5, 6, 8 -> goMyBookings()
                7 -> goFeed()
                NOTIFICATION_TYPE_DEFAULT_VALUE -> handleNotificationDefaultType(intent)
                else -> {
                }
            }
        }
    }

    /**
     * For the chat action, the CHAT_MESSAGE_EXTRA parcelable must be present and must be a
     * ChatMessage, because the non-null cast throws otherwise. The message is turned into a
     * conversation model by fromMessage and opened as an existing room. Any other action is only
     * logged.
     */
    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            "ACTION_CHAT_NOTIFICATION_OPENED" -> {
                Timber.v( TAG, "ACTION_CHAT_NOTIFICATION_OPENED")
                val message = intent.getParcelableExtra<Parcelable>("CHAT_MESSAGE_EXTRA") as ChatMessage
                goExistedChatRoom(fromMessage(message))
            }
            else -> {
                Timber.v( TAG, "handleNotificationIntent, action " + intent.action)
            }
        }
    }

    @CallSuper
    open fun onBackPressed(): Boolean {
        val currentFragment = fragmentManager.findFragmentById(R.id.fragment_container)
        return currentFragment is OnBackPressListener && currentFragment.onBackPressed()
    }

    /**
     * Runs when an unauthorized response is reported. A current fragment with no tag is treated as
     * having an empty tag, so compareTag always gets a string.
     */
    fun onUnauthorizedReceived() {
        Timber.d( "onUnauthorizedReceived")
        val currentFragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment != null) {
            val tag = currentFragment.tag ?: ""
            // A screen that needs a logged-in user is popped off the back stack before the login
            // screen is pushed, so Back from login does not return to it. goLoginSignUp runs in
            // every case, whatever the current fragment is.
            if (compareTag(tag,
                    MyAccountFragment.TAG,
                    BaseMyProfileFragment.TAG,
                    BaseUserProfileFragment.TAG,
                    BaseChatHistoryFragment.TAG,
                    BaseChatRoomFragment.TAG,
                    BaseBookingCategoryFragment.TAG,
                    BaseBookingCalendarFragment.TAG,
                    BaseEventCalendarFragment.getTAG())) {
                // popBackStack only enqueues the pop. The login or sign-up replace from
                // goLoginSignUp is enqueued after it, so the protected screen leaves before the
                // new one arrives.
                fragmentManager.popBackStack()
            }
        }
        goLoginSignUp()
    }

    /**
     * Skipped entirely unless the activity is at least STARTED, so no transactions are queued
     * while it is stopped. The count is read once, and one pop is queued per entry. Example: with
     * 3 entries, 3 pops are queued, leaving only what was committed without a back stack entry.
     */
    override fun goHomePage() {
        Timber.d( "goHomePage")
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        activity.invalidateOptionsMenu()
        val count = fragmentManager.backStackEntryCount
        for (i in 0 until count) {
            fragmentManager.popBackStack()
        }
    }

    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d( "goPdfView, pdfFileName " + pdfFileName)
        replaceFragment(PdfViewFragment.newInstance(pdfFileName, title),
                true, PdfViewFragment.TAG, true)
    }

    /**
     * A null loggedUserId never matches, so a logged-out viewer always gets the user profile.
     * Example: myId 42 and profileId 42 open the own-profile screen. profileId 7 opens
     * createUserProfileFragment(7).
     */
    override fun goProfile(profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfile, profileId $profileId, myId $myId")
        if (myId != null && profileId == myId) {
            replaceFragment(menuController.mainTemplate.createMyProfileFragment(),
                    true, BaseMyProfileFragment.TAG, true)
        } else {
            replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId),
                    true, BaseUserProfileFragment.TAG, true)
        }
    }

    /**
     * Same choice as goProfile, but userPhoto becomes a shared element named by the
     * transition_name_user_photo_image string. That lets the photo animate into the new screen.
     */
    override fun goProfileWithTransition(profileId: Int, userPhoto: ImageView) {
        val myId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $profileId, myId $myId")
        if (myId != null && profileId == myId) {
            replaceFragmentWithTransition(menuController.mainTemplate.createMyProfileFragment(),
                    BaseMyProfileFragment.TAG,
                    userPhoto, activity.getString(R.string.transition_name_user_photo_image))
        } else {
            replaceFragmentWithTransition(menuController.mainTemplate.createUserProfileFragment(profileId),
                    BaseUserProfileFragment.TAG,
                    userPhoto, activity.getString(R.string.transition_name_user_photo_image))
        }
    }

    override fun goEditProfile() {
        Timber.d( "goEditProfile")
        replaceFragment(menuController.mainTemplate.createEditProfileFragment(),
                true, BaseEditProfileFragment.TAG, true)
    }

    override fun goChangePassword() {
        Timber.d( "goChangePassword")
        replaceFragment(SubstanceChangePasswordFragment.newInstance(),
                true, SubstanceChangePasswordFragment.TAG, true)
    }

    /**
     * Unlike goEditProfile, this opens MyAccountFragment in its edit-profile mode under the
     * MyAccountFragment tag.
     */
    override fun goEditProfileAfterLogin() {
        Timber.d( "goEditProfileAfterLogin")
        replaceFragment(MyAccountFragment.newEditProfileInstance(),
                true, MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d( "goMySettings")
        replaceFragment(MySettingsFragment.newInstance(),
                true, MySettingsFragment.TAG, true)
    }

    /**
     * Like goEditProfileAfterLogin, this routes through MyAccountFragment's settings mode rather
     * than MySettingsFragment directly.
     */
    override fun goMySettingsAfterLogin() {
        Timber.d( "goMySettingsAfterLogin")
        replaceFragment(MyAccountFragment.newMySettingsInstance(),
                true, MyAccountFragment.TAG, true)
    }

    override fun goLoginSignUp() {
        Timber.d( "goLoginSignUp")
        val accountManager = menuController.accountManager
        // An existing token means a session is still present. That session is logged out before
        // the login screen is shown. Without a token the sign-up screen is shown instead.
        if (accountManager.isTokenExist) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(MyAccountFragment.newLoginInstance(),
                    true, MyAccountFragment.TAG, true)
        } else {
            replaceFragment(MyAccountFragment.newSignUpInstance(),
                    true, MyAccountFragment.TAG, true)
        }
    }

    /**
     * Clears the activity's cookies, then hands device-token unregistration to the menu
     * controller. No fragment change happens here.
     */
    override fun goLogOut() {
        Timber.d( "goLogOut")
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d( "goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment(),
                true, BaseNewPostFragment.TAG, true)
    }

    /**
     * Reuses the new-post tag, so creating and editing a post share one back stack name.
     */
    override fun goEditPost(feed: FeedModel) {
        Timber.d( "goEditPost, feed " + feed)
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed),
                true, BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d( "goComments, feedModel " + feedModel)
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel),
                true, BaseCommentsFragment.TAG, true)
    }

    override fun goComments(galleryItem: AlbumFile) {
        Timber.d( "goComments, galleryItem " + galleryItem)
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryItem),
                true, BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d( "goFeedReport, " + feedId)
        replaceFragment(ReportFeedFragment.newInstance(feedId),
                true, ReportFeedFragment.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d( "goFeedLikes, feedId " + feedId)
        replaceFragment(FeedLikesFragment.newInstance(feedId),
                true, FeedLikesFragment.TAG, true)
    }

    /**
     * The prefetch is started before the activity launches, so the image download can begin while
     * the full-screen screen opens. A null imageName is passed through unchanged.
     */
    override fun goImageFullScreen(sharedImage: ImageView?, imageName: String?) {
        Timber.d( "goImageFullScreen, imageName " + imageName)
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.show(activity, sharedImage, imageName)
    }

    /**
     * Prefetches the preview image the same way before the video player starts.
     */
    override fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String) {
        Timber.d( "goVideoFullScreen, imageName " + imageName + ", videoName " + videoName)
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    /**
     * A category with subcategories opens another categories level, tagged with its id so each
     * level gets its own tag. Example: id 12 gives BaseShopCategoriesFragment.TAG followed by
     * "12". A null category, or one without subcategories, opens the product list with that value.
     */
    override fun goShopCategory(category: ShopCategoryModel?) {
        Timber.d( "goShopCategory, " + category)
        if (category != null && category.isAnySubCategory()) {
            val name = BaseShopCategoriesFragment.TAG + category.id
            replaceFragment(menuController.shopTemplate.createCategoriesFragment(category),
                    true, name, true)
        } else {
            replaceFragment(menuController.shopTemplate.createProductListFragment(category),
                    true, BaseProductListFragment.TAG, true)
        }
    }

    /**
     * Opens the top categories level under the plain tag, the same screen the SHOP drawer item
     * creates.
     */
    override fun goShopCategory() {
        replaceFragment(menuController.shopTemplate.createCategoriesFragment(),
                true, BaseShopCategoriesFragment.TAG, true)
    }

    override fun goAboutProduct(aboutProductModelList: ArrayList<Description>) {
        replaceFragment(menuController.shopTemplate.createAboutProductFragment(aboutProductModelList),
                true, BaseAboutProductFragment.TAG, true)
    }

    /**
     * With a shared image, the gallery activity starts with options that animate from it. Without
     * one, it starts with no transition.
     */
    override fun goFullScreenGallery(sharedImage: ImageView?, files: ArrayList<GeekFile>, position: Int) {
        Timber.d( "goFullScreenGallery, " + files + ", position " + position)

        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files, position)
        if (sharedImage != null) {
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        } else {
            activity.startActivity(intent)
        }
    }

    /**
     * The only shown caller that passes checkIfExist = false, so replaceFragment is told not to
     * check for an existing details screen.
     */
    override fun goProductDetails(id: Int) {
        replaceFragment(menuController.shopTemplate.createProductDetailsFragment(id),
                true, BlueberryProductDetailsFragment.TAG, false)
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d( "goSubProducts(product, subProducts)")
        replaceFragment(menuController.shopTemplate.createIngredientsListFragment(product),
                true, BlueberryIngredientsListFragment.TAG, true)
    }

    /**
     * Like goMyCart, this reads the cart at call time and hands it to the finalize screen.
     */
    override fun goFinalize() {
        Timber.d( "goFinalize")
        replaceFragment(menuController.shopTemplate.createFinalizePurchaseFragment(
                menuController.productCartManager.cart()),
                true, SuperBaseFinalizePurchaseFragment.TAG, true)
    }

    /**
     * fromShop is passed into the fragment untouched, and the approved screen receives the same
     * flag from goWebPaymentApproved.
     */
    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(WebPaymentFragment.newInstance(url, fromShop),
                true, WebPaymentFragment.TAG, true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(WebPaymentApprovedFragment.newInstance(fromShop),
                true, WebPaymentApprovedFragment.TAG, true)
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d( "goGalleryAlbum, " + album)
        replaceFragment(menuController.galleryTemplate.createGalleryFilesFragment(album),
                true, BaseGalleryFilesFragment.TAG, true)
    }

    override fun goGalleryItem(items: List<AlbumFile>, position: Int) {
        Timber.d( "goGalleryItem, position $position")
        replaceFragment(menuController.galleryTemplate.createGalleryPagerFragment(items, position),
                true, BaseGalleryPagerFragment.TAG, true)
    }

    override fun goAdminChatRoom() {
        Timber.d( "goAdminChatRoom")
        goAdminChatRoom(null)
    }

    /**
     * The room title comes from the SUPPORT string resource. A null initialMessage opens the room
     * without one.
     */
    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d( "goAdminChatRoom <$initialMessage>")
        val conversationData = chatRoomWithAdmin(
                activity.getString(R.string.SUPPORT), initialMessage)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(conversationData),
                true, BaseChatRoomFragment.TAG, true)
    }

    override fun goChatSearch() {
        Timber.d( "goChatSearch")
        replaceFragment(menuController.mainTemplate.createChatSearchFragment(),
                true, BaseChatSearchFragment.TAG, true)
    }

    /**
     * Both goInitialChatRoom overloads build conversation data with initialChatRoomWithUser and
     * differ only in the user type passed in.
     */
    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d( "goInitialChatRoom, " + user)
        val conversationData = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(conversationData),
                true, BaseChatRoomFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d( "goInitialChatRoom, " + user)
        val conversationData = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(conversationData),
                true, BaseChatRoomFragment.TAG, true)
    }

    /**
     * The conversation data uses the literal "Support", while goAdminChatRoom reads its title from
     * a resource.
     */
    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d( "goExistedChatRoom, " + conversation)
        val conversationData = existedChatRoomWithUser(conversation, "Support")
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(conversationData),
                true, BaseChatRoomFragment.TAG, true)
    }

    override fun goAppointmentInfo(appointmentId: Int) {
        Timber.d( "goAppointmentInfo, " + appointmentId)
        replaceFragment(menuController.mainTemplate.createMyAppointmentInfoFragment(appointmentId),
                true,
                BaseMyAppointmentInfoFragment.TAG, true)
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, " + id)
        replaceFragment(menuController.mainTemplate.createMyPurchaseInfoFragment(id),
                true, BaseMyPurchaseInfoFragment.getTAG(), true)
    }

    /**
     * eventId must be non-null, because the log line dereferences it with !!, and that throws
     * before any navigation.
     */
    override fun goEventDetails(eventId: Long?) {
        Timber.d("goEventDetails, eventId = ${eventId!!}")
        replaceFragment(menuController.mainTemplate.createEventDetailsFragment(eventId),
                true, BaseEventDetailsFragment.TAG, true)
    }

    override fun goEventsCalendar() {
        Timber.d( "goEventsCalendar")
        replaceFragment(menuController.mainTemplate.createEventCalendarFragment(),
                true, BaseEventCalendarFragment.getTAG(), true)
    }

    /**
     * The counter is incremented on every call, before the check. The dialog appears only while
     * the app is not yet rated and the counter has reached its threshold.
     */
    override fun attemptShowRateDialog() {
        Timber.d( "attemptShowRateDialog")
        val marketingPopupConfig = menuController.marketingPopupConfig
        marketingPopupConfig.incrementTillRateCounter()
        if (!marketingPopupConfig.isRated && marketingPopupConfig.isCounterForRateReached) {
            RateDialogHelper(activity, marketingPopupConfig, menuController.brandColor).show()
        }
    }

    override fun goBookingServices(categoryId: Int) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(menuController.bookingTemplate.createServicesFragment(categoryId),
                true, BaseBookingServicesFragment.TAG, true)
    }

    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")
        replaceFragment(VioletBookingAdditionalServicesFragment.newInstance(bookingService),
                true, VioletBookingAdditionalServicesFragment.TAG, true)
    }

    override fun goBookingCalendar(serviceId: Int, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        replaceFragment(menuController.bookingTemplate.createCalendarFragment(serviceId, additionalServiceIds),
                true, BaseBookingCalendarFragment.TAG, true)
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d( "goBookingConfirm")
        replaceFragment(menuController.bookingTemplate.createConfirmationFragment(calendarItem,
                selectedStaffId),
                true, BaseBookingConfirmFragment.TAG, true)
    }

    /**
     * The Boolean from onBackPressed is ignored here.
     */
    override fun goBack() {
        Timber.d( "goBack")
        onBackPressed()
    }

    /**
     * Runs the drawer action parked in pendingFragmentRunnable, if any, then clears it so a later
     * close cannot repeat it.
     */
    override fun onMenuClosed() {
        Timber.d( "onDrawerClosed")
        pendingFragmentRunnable?.let {
            it.run()
            pendingFragmentRunnable = null
        }
    }

    /**
     * The back stack entry uses the fragment tag as its name. commitAllowingStateLoss lets the
     * commit go through after the activity state is saved, but such a change may be lost on
     * restore.
     */
    internal fun executeReplaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Unlike replace, add leaves the previous fragment in the container. findFragmentById then
     * returns the most recently added one.
     */
    internal fun executeAddFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragment_container, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * The transitions are set only on API 21 and up, where the framework transition classes exist.
     * The transition name is set on sharedView before addSharedElement, so the old and new views
     * are paired under the same name. This path always adds a back stack entry.
     */
    internal fun executeReplaceFragmentWithTransition(fragment: Fragment, tag: String,
                                                     sharedView: View, transitionName: String) {
        if (Build.VERSION.SDK_INT >= 21) {
            fragment.sharedElementEnterTransition = DetailsTransition()
            fragment.enterTransition = Fade()
            fragment.exitTransition = Fade()
            fragment.sharedElementReturnTransition = DetailsTransition()
        }
        ViewCompat.setTransitionName(sharedView, transitionName)
        val transaction = fragmentManager.beginTransaction()
                .addSharedElement(sharedView, transitionName)
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }

    companion object {
        private val TAG = BaseNavigationController::class.java.simpleName

        /**
         * Builds the extras that handleNotificationIntent reads back, using the same private keys.
         * data and id may be null. A bundle not built this way lacks the type key and falls to the
         * -1 default.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val extras = Bundle()
            extras.putInt(NOTIFICATION_TYPE_EXTRA, type)
            extras.putString(NOTIFICATION_DATA, data)
            extras.putString(NOTIFICATION_ID, id)
            return extras
        }

        private val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"
        private val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private val NOTIFICATION_ID = "NOTIFICATION_ID"
        /**
         * Value returned for a missing type. It routes the intent to
         * handleNotificationDefaultType.
         */
        private val NOTIFICATION_TYPE_DEFAULT_VALUE = -1
    }
}
