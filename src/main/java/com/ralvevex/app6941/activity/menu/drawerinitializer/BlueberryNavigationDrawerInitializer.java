/*
 * Fills the Blueberry navigation menu from the activity's MenuController, which init gets by
 * casting the activity. The activity must therefore implement that interface. The DrawerLayout's
 * start drawer stays locked closed, and the hide and logout actions close the SlidingRootNav menu
 * instead. The navigation RecyclerView receives an optional back-to-admin entry plus one
 * DrawerItem per configured item. The returned BlueberryNavigationDrawerState keeps the adapter
 * and the logout view.
 */
package com.ralvevex.app6941.activity.menu.drawerinitializer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.model.DrawerItem;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app6941.recycler.adapter.drawer.DrawerAdapter;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BlueberryNavigationDrawerInitializer {

    public static BaseNavigationDrawerState init(Activity activity, DrawerLayout drawer, SlidingRootNav slidingRootNav) {
        return initNavigationDrawer(activity, (MenuController) activity, drawer, slidingRootNav);
    }

    private static BaseNavigationDrawerState initNavigationDrawer(Activity activity, MenuController menuController,
                                                            DrawerLayout drawer, SlidingRootNav slidingRootNav) {
        Timber.d("initNavigationDrawer");
        AbstractMenuTemplate drawerTemplate = menuController.getMenuTemplate();

        // Only the Gravity.START drawer is locked.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

        RecyclerView navigationRecycler = (RecyclerView) activity.findViewById(R.id.navigation_recycler);
        navigationRecycler.setHasFixedSize(true);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // RTL layout direction puts the scrollbar on the right. Any other direction puts it on the
        // left.
        navigationRecycler.setVerticalScrollbarPosition(getScrollBarPosition(activity));
        for (RecyclerView.ItemDecoration itemDecoration : drawerTemplate.getItemDecorations(activity)) {
            navigationRecycler.addItemDecoration(itemDecoration);
        }

        // This array is indexed by NavigationItem.MenuType ordinal, so its order must follow the
        // enum's constant order. With 11 entries, ordinal 0 picks the feed icon and 6 the settings
        // icon. An ordinal of 11 or more would throw ArrayIndexOutOfBoundsException.
        Integer[] iconsList = {drawerTemplate.getDrawerFeedIcon(), drawerTemplate.getDrawerShopIcon(),
                drawerTemplate.getDrawerMyProfileIcon(), drawerTemplate.getDrawerAboutIcon(),
                drawerTemplate.getDrawerGalleryIcon(), drawerTemplate.getDrawerChatIcon(),
                drawerTemplate.getDrawerMySettingsIcon(), drawerTemplate.getDrawerBookingIcon(),
                drawerTemplate.getDrawerEventIcon(), drawerTemplate.getDrawerTourIcon(),
                drawerTemplate.getDrawerAddonIcon()};

        List<DrawerItem> drawerItems = new ArrayList<>();

        // When an app id is stored, a back-to-admin entry goes first. It has no type and -1 as id
        // and counter. Its action clears the controller cache and finishes the activity.
        if (menuController.appIdStorage().isStored()) {
            drawerItems.add(new DrawerItem(drawerTemplate.getDrawerBackToAdminIcon(),
                    activity.getString(R.string.BACK_TO_ADMIN), null, -1,
                    -1, new Runnable() {
                @Override
                public void run() {
                    menuController.disposeCache();
                    activity.finish();
                }
            })
            );
        }

        for (NavigationItem item : menuController.menuConfigStorage().navigationItems()) {
            // Settings items stay out of the list because they get the separate settings container
            // below.
            if (item.getType() != NavigationItem.MenuType.MY_SETTINGS) {
                // Every item shares the controller's unread counter. Its click action comes from
                // the navigation controller, keyed by type and item id.
                drawerItems.add(new DrawerItem(iconsList[item.getType().ordinal()], item.getName(), item.getType(),
                        item.getItemId(), menuController.getUnreadMessagesConfig().getUnreadCounter(),
                        menuController.getNavigationController().getDrawerRunnables(item.getType(), item.getItemId(), true)));
            }
        }

        DrawerAdapter drawerAdapter = new DrawerAdapter(drawerItems, menuController);
        navigationRecycler.setAdapter(drawerAdapter);

        ImageView drawerHide = (ImageView) activity.findViewById(R.id.drawer_hide_icon);
        drawerHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
            }
        });

        LinearLayout settingsContainer = (LinearLayout) activity.findViewById(R.id.settings_container);
        final Integer settingsId = menuController.menuConfigStorage().findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS);
        // A null id means no settings item is configured, so the container is hidden rather than
        // wired.
        if (settingsId == null) {
            settingsContainer.setVisibility(View.GONE);
        } else {
            settingsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.d("onSettingsClick");
                    Runnable listener = menuController.getNavigationController().getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS, settingsId, true);
                    listener.run();
                }
            });
        }

        LinearLayout logoutContainer = (LinearLayout) activity.findViewById(R.id.logout_container);
        logoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onLogoutClick");
                // The sliding menu closes before logout, and only then does navigation return to
                // the home page.
                slidingRootNav.closeMenu();
                menuController.getNavigationController().goLogOut();
                menuController.getNavigationController().goHomePage();
            }
        });

        // The profile is refreshed once so the state is current before it is returned.
        BaseNavigationDrawerState drawerState = new BlueberryNavigationDrawerState(drawerAdapter, logoutContainer, menuController);
        drawerState.refreshUserProfile();
        return drawerState;
    }

    private static int getScrollBarPosition(Activity activity) {
        if (activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return View.SCROLLBAR_POSITION_RIGHT;
        }
        return View.SCROLLBAR_POSITION_LEFT;
    }
}
