/*
 * Hosts the main menu screen: builds one of several navigation drawers from the menu config,
 * routes navigation and notification intents to a navigation controller, and reacts to app-wide
 * EventBus events while started. onCreate creates the presenter, applies locale and layout
 * direction, and leaves for the splash screen when the app config is invalid. Otherwise it builds
 * the drawer, which sets mNavigationController and mDrawerState for later callbacks. Cart state is
 * restored on each creation and stored on save.
 */
package com.ralvevex.app6941.activity.menu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.BlockScreenActivity;
import com.ralvevex.app6941.activity.base.BasePresenterActivity;
import com.ralvevex.app6941.activity.menu.drawerinitializer.BaseNavigationDrawerState;
import com.ralvevex.app6941.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer;
import com.ralvevex.app6941.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer;
import com.ralvevex.app6941.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer;
import com.ralvevex.app6941.activity.menu.navigationcontroller.BaseNavigationController;
import com.ralvevex.app6941.activity.menu.navigationcontroller.DrawerNavigationControllerImpl;
import com.ralvevex.app6941.activity.menu.navigationcontroller.SlidingNavigationControllerImpl;
import com.ralvevex.app6941.activity.splash.SplashActivity;
import com.ralvevex.app6941.base.fragment.BasePresenter;
import com.ralvevex.app6941.component.stat.UnreadMessagesConfig;
import com.ralvevex.app6941.model.eventbus.ShowBlockScreenEvent;
import com.ralvevex.app6941.model.eventbus.UnauthorizedReceivedEvent;
import com.ralvevex.app6941.model.eventbus.chat.ChatMessageReceivedEvent;
import com.ralvevex.app6941.model.eventbus.chat.ChatOpenedEvent;
import com.ralvevex.app6941.model.eventbus.chat.UpdateMenuAdapterEvent;
import com.ralvevex.app6941.model.eventbus.profile.ProfileEditEvent;
import com.ralvevex.app6941.model.eventbus.profile.UserLoggedInEvent;
import com.ralvevex.app6941.model.eventbus.profile.UserLoggedOutEvent;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.model.settings.ShareConfig;
import com.ralvevex.app6941.model.settings.menu.MenuConfig;
import com.ralvevex.app6941.push.PushServiceStarter;
import com.ralvevex.app6941.service.ChatService;
import com.ralvevex.app6941.util.SoftKeyboardUtilsKt;
import com.ralvevex.app6941.util.permission.PermissionHelper;
import com.ralvevex.app6941.util.popup.PopupService;
import com.ralvevex.app6941.view.dialog.ShareDialogHelper;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MenuActivity extends BasePresenterActivity implements MenuContract.View {

    private MenuContract.Presenter mPresenter;
    /**
     * Set only by initDrawer, so it stays null when onCreate leaves early for the splash screen;
     * the concrete class depends on the menu type.
     */
    private BaseNavigationController mNavigationController;

    private PopupService mPopupService;

    /**
     * Drawer view state from the chosen initializer; event handlers update its chat counter and
     * the shown user profile through it.
     */
    private BaseNavigationDrawerState mDrawerState;

    private DrawerLayout mDrawer;
    private View mFragmentContainer;
    private LinearLayout mDrawerContainer;
    /**
     * Holds at most one pending permission request; set by requestPermission and cleared once its
     * result arrives.
     */
    private PermissionHelper mPermissionHelper;

    public static void start(Context context) {
        Intent intent = new Intent(context, MenuActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the extras through BaseNavigationController's companion; this class adds nothing to
     * them.
     */
    public static Bundle createNotificationExtras(int notificationType, String title, String message) {
        return BaseNavigationController.Companion.createNotificationExtras(notificationType, title, message);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        mPresenter = new MenuPresenter(this);
        // Locale is applied before setContentView, so the layout is inflated after any locale
        // change; canChangeAppLocale also gates the sliding gravity in initEssentialMenu.
        if (mPresenter.canChangeAppLocale()) {
            mPresenter.setAppLocale(getBaseContext());
        }
        setContentView(R.layout.activity_menu);

        mDrawer = findViewById(R.id.menu_activity_root);
        mFragmentContainer = findViewById(R.id.fragment_container);
        mDrawerContainer = findViewById(R.id.drawer_container);

        initViewDirection();

        // An invalid app config sends the user to the splash screen; returning here skips drawer
        // setup and the rest of onCreate, leaving mNavigationController null.
        if (!appConfigStorage().isValid()) {
            SplashActivity.start(this);
            finish();
            return;
        }

        SoftKeyboardUtilsKt.setInputHiddenAdjPan(this);

        initDrawer();
        // Only a fresh start opens a screen. It opens the first navigation item, then any
        // notification in the launching intent, then any popup triggers. The list must be
        // non-empty, or get(0) throws. On recreation the FragmentManager restores the previous
        // screens, so nothing is re-opened.
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time");
            List<NavigationItem> menuItems = menuConfigStorage().navigationItems();
            mNavigationController.getDrawerRunnables(menuItems.get(0).getType(), menuItems.get(0).getItemId(), false).run();

            mNavigationController.handleNotificationIntent(getIntent());

            getPopupService().checkAnyTrigger();
        } else {
            Timber.d("onCreate, activity recreated");
        }
        // Runs on both fresh start and recreation, pairing with storeCart in onSaveInstanceState.
        mPresenter.restoreCart();
        initTask();
        onRegisterDeviceToken();
    }

    private void initViewDirection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the window is right-to-left when the default language code is "ar" or
            // "iw". For example, "iw" gives RTL and "en" gives LTR; older devices keep their
            // default direction.
            getWindow().getDecorView().setLayoutDirection(Locale.getDefault().getLanguage().equalsIgnoreCase("ar") || (Locale.getDefault().getLanguage().equalsIgnoreCase("iw")) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public PopupService getPopupService() {
        if (mPopupService == null) {
            mPopupService = new PopupService(this, this);
        }
        return mPopupService;
    }

    private void initDrawer() {
        MenuConfig menuConfig = menuConfigStorage().menuConfig();
        // Without a menu config the Substance drawer is used as the default.
        if (menuConfig == null) {
            initSubstanceMenu();
        } else {
            switch (menuConfig.getMenuType()) {
                case ESSENTIAL:
                    initEssentialMenu();
                    break;
                case SUBSTANCE:
                    initSubstanceMenu();
                    break;
                case VIOLET_DREAMS:
                    initVioletMenu();
                    break;
            }
        }
    }

    private void initEssentialMenu() {
        // The Essential type uses a sliding root layout rather than the DrawerLayout, and content
        // taps are blocked while the menu is open.
        SlidingRootNavBuilder navBuilder = new SlidingRootNavBuilder(this)
                .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
                .withContentClickableWhenMenuOpened(false);
        // Gravity is set only when locale changes are allowed; otherwise the builder's default
        // side applies.
        if (mPresenter.canChangeAppLocale()) {
            navBuilder.withGravity(getMenuSlidingGravity());
        }
        SlidingRootNav navBar = navBuilder.inject();
        mNavigationController = new SlidingNavigationControllerImpl(this, mDrawer, navBar);
        mDrawerState = BlueberryNavigationDrawerInitializer.init(this, mDrawer, navBar);
    }

    private void initSubstanceMenu() {
        mNavigationController = new DrawerNavigationControllerImpl(this, mDrawer);
        mDrawerState = SubstanceNavigationDrawerInitializer.init(this, mDrawer, mDrawerContainer, mFragmentContainer);
    }

    private void initVioletMenu() {
        mNavigationController = new DrawerNavigationControllerImpl(this, mDrawer);
        mDrawerState = new VioletNavigationDrawerInitializer(this, mDrawer, mDrawerContainer).prepareState();
    }

    private SlideGravity getMenuSlidingGravity() {
        // Reads the resource configuration's direction: RTL slides the menu from the right,
        // anything else from the left.
        int layoutDirection = getResources().getConfiguration().getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            return SlideGravity.RIGHT;
        } else {
            return SlideGravity.LEFT;
        }
    }

    @Override
    public void initActionBar(Toolbar toolbar) {
        mNavigationController.initActionBar(toolbar);
    }

    private void initTask() {
        Timber.d("initTask");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Recolors the recent-apps entry with the brand color; label and icon are passed as
            // null.
            ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(null, null,
                    getBrandColor());
            setTaskDescription(td);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the already running instance arrive here rather than through
        // onCreate, so they go through the same notification handler.
        mNavigationController.handleNotificationIntent(intent);
    }

    @Override
    public void onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken");
        // Starts push registration and tries to connect chat; called at the end of every onCreate
        // that passes the config check.
        PushServiceStarter.create().start(this);
        ChatService.tryConnect(this);
    }

    @Override
    public void onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken");
        // Mirror of onRegisterDeviceToken: the presenter unregisters the token and chat is
        // disconnected.
        mPresenter.requestUnregisterDeviceToken(this);
        ChatService.disconnect(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Timber.d("onSaveInstanceState");
        // Saved alongside instance state so restoreCart can bring the cart back after recreation.
        mPresenter.storeCart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("onStart");
        ChatService.tryConnect(this);
        // Registered only between onStart and onStop, so the @Subscribe handlers here receive
        // events only while the activity is started; events posted while it is stopped do not
        // reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");
        // Checked on every resume; the helper schedules a delayed recheck rather than showing the
        // dialog at once.
        LoginPopupHelper.showLoginDialogIfNecessary(getAccountManager(), getLoginPopupConfig(), this, this);

        attemptShowShareDialog();

        mNavigationController.updateMenuState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnauthorizedReceived(UnauthorizedReceivedEvent event) {
        Timber.d("onUnauthorizedReceived");
        // Acts only when no account is stored, so an unauthorized response while an account exists
        // is ignored here.
        if (!getAccountManager().isAccountExist()) {
            ChatService.disconnect(this);
            mNavigationController.onUnauthorizedReceived();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMenuAdapterEvent(UpdateMenuAdapterEvent event) {
        UnreadMessagesConfig unreadMessagesConfig = getUnreadMessagesConfig();
        // Copies the stored unread count into the CHAT item's badge.
        mDrawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadMessagesConfig.getUnreadCounter());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatReceivedEvent(ChatMessageReceivedEvent event) {
        mNavigationController.onChatMessageReceived();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatOpenedEvent(ChatOpenedEvent event) {
        mNavigationController.onChatRoomOpened(event.getConversationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBlockScreenReceived(ShowBlockScreenEvent event) {
        Timber.d("onShowBlockScreenReceived");
        // finish() does not destroy the activity at once, so it can still start
        // BlockScreenActivity right after.
        finish();
        BlockScreenActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoggedInReceived(UserLoggedInEvent event) {
        mDrawerState.refreshUserProfile();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoggedOutReceived(UserLoggedOutEvent event) {
        // The profile is refreshed in every case; private apps also send the user to the private
        // login screen and close this one.
        mDrawerState.refreshUserProfile();

        if (appConfigStorage().isPrivateApp()) {
            getPrivateLoginTemplate().startPrivateLoginActivity(this);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileEditReceived(ProfileEditEvent event) {
        mDrawerState.refreshUserProfile();
    }

    private void attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog");
        // Shows the share dialog only when the app has not been shared yet and the share session
        // has expired.
        if (!getMarketingPopupConfig().isShared() && getMarketingPopupConfig().isSessionForShareExpired()) {
            ShareConfig shareConfig = appConfigStorage().appSettings().getShareConfig();
            new ShareDialogHelper(this, getMarketingPopupConfig(), getBrandColor(), shareConfig.getApp()).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause");
        SoftKeyboardUtilsKt.hideKeyboard(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.d("onStop");

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        // Presenter cleanup also runs when onCreate returned early, since the presenter is created
        // before the config check.
        mPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Timber.d("onBackPressed");
        // The navigation controller handles back first; the default behavior runs only when it
        // returns false.
        if (!mNavigationController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to the helper from the last requestPermission call, and that helper is
        // then dropped, so each request gets one result; with none pending the result is ignored.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
            mPermissionHelper = null;
        }
    }

    @Override
    public NavigationController getNavigationController() {
        return mNavigationController;
    }

    @Override
    public void requestPermission(PermissionHelper permissionHelper) {
        // Replaces any pending helper, so only the latest request receives
        // onRequestPermissionsResult.
        mPermissionHelper = permissionHelper;
        mPermissionHelper.attemptRequestPermissions(this);
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }
}
