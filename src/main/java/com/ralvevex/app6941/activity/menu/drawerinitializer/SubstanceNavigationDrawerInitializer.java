/*
 * Builds the Substance navigation drawer inside a DrawerLayout, getting the MenuController by
 * casting the activity. It paints the drawer with a top-to-bottom brand gradient and widens it to
 * full width with a negative start margin. As the drawer slides, it scales the activity content.
 * It then inflates the drawer content and wires the profile header, log-out buttons, settings
 * button and hide icon. It also fills a RecyclerView with DrawerItems built from the menu config.
 * It returns a SubstanceNavigationDrawerState whose profile has already been refreshed once.
 */
package com.ralvevex.app6941.activity.menu.drawerinitializer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.model.DrawerItem;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradientXKt;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app6941.recycler.adapter.drawer.DrawerAdapter;
import com.ralvevex.app6941.util.MeasureUtilsKt;
import com.ralvevex.app6941.util.SoftKeyboardUtilsKt;
import com.ralvevex.app6941.view.substance.SubstanceDrawerUserProfileView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SubstanceNavigationDrawerInitializer {

    public static BaseNavigationDrawerState init(Activity activity, DrawerLayout drawer,
                                                 LinearLayout expandedItemsContainer, View activityContentContainer) {
        return init(activity, (MenuController) activity, drawer, expandedItemsContainer, activityContentContainer);
    }

    private static BaseNavigationDrawerState init(final Activity activity, final MenuController menuController,
                                                  final DrawerLayout drawer, final LinearLayout navigationDrawer,
                                                  final View activityContentContainer) {
        Timber.d("init");
        final Resources res = navigationDrawer.getResources();
        navigationDrawer.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                BrandGradientXKt.colors(menuController.getBrandGradient())));

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationDrawer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The full-width drawer gets a start margin of minus 64 dp, converted to pixels with dp2px
        // for the resources' density.
        params.setMarginStart(-MeasureUtilsKt.dp2px(res, 64));
        navigationDrawer.setLayoutParams(params);

        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Because 1 - 1.03 is -0.03, the scale works out to 1 + 0.03 * slideOffset. That
                // gives 1.0 when closed, 1.015 when half open and 1.03 when fully open, so the
                // content grows slightly as the drawer opens.
                float scale = 1 - ((1 - 1.03f) * slideOffset);
                activityContentContainer.setScaleX(scale);
                activityContentContainer.setScaleY(scale);
                // This runs on every slide step, so the keyboard is hidden as soon as the drawer
                // starts to move.
                SoftKeyboardUtilsKt.hideKeyboard(activity);
            }
        });

        LayoutInflater inflater = LayoutInflater.from(activity);
        // With attachToRoot true, inflate returns navigationDrawer itself. Lookups through content
        // and through navigationDrawer therefore search the same tree.
        View content = inflater.inflate(R.layout.content_navigation_drawer_substance, navigationDrawer, true);

        SubstanceDrawerUserProfileView profileView = content.findViewById(R.id.user_profile);
        // When the profile is unavailable, the view keeps its layout visibility and gets no click
        // handler. It is still handed to the drawer state below.
        if (menuController.menuConfigStorage().menuConfig().isProfileAvailable()) {
            profileView.setVisibility(View.VISIBLE);
            profileView.setMenuController(menuController);
            profileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The account item id is looked up at click time rather than once during
                    // setup.
                    menuController.getNavigationController().getDrawerRunnables(NavigationItem.MenuType.MY_ACCOUNT,
                            menuController.menuConfigStorage().findNavigationItemId(NavigationItem.MenuType.MY_ACCOUNT), true)
                            .run();
                }
            });
        }

        View logOutButton = navigationDrawer.findViewById(R.id.log_out_button);
        logOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoggedUserSessionHelper.logOutUser(menuController.getAccountManager());
            }
        });

        RecyclerView navigationRecycler = content.findViewById(R.id.navigation_recycler);
        navigationRecycler.setHasFixedSize(true);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(activity));

        List<DrawerItem> drawerItems = new ArrayList<>();
        List<NavigationItem> navigationItems = menuController.menuConfigStorage().navigationItems();
        AbstractMenuTemplate menuTemplate = menuController.getMenuTemplate();
        Integer[] iconsList = {menuTemplate.getDrawerFeedIcon(), menuTemplate.getDrawerShopIcon(),
                menuTemplate.getDrawerMyProfileIcon(), menuTemplate.getDrawerAboutIcon(),
                menuTemplate.getDrawerGalleryIcon(), menuTemplate.getDrawerChatIcon(),
                menuTemplate.getDrawerMySettingsIcon(), menuTemplate.getDrawerBookingIcon(),
                menuTemplate.getDrawerEventIcon(), menuTemplate.getDrawerTourIcon(),
                menuTemplate.getDrawerAddonIcon()};

        // When an app id is stored, back-to-admin is the first entry. Its action clears the
        // controller cache and finishes the activity.
        if (menuController.appIdStorage().isStored()) {
            drawerItems.add(new DrawerItem(menuTemplate.getDrawerBackToAdminIcon(), res.getString(R.string.BACK_TO_ADMIN),
                    null, -1, -1, new Runnable() {
                @Override
                public void run() {
                    menuController.disposeCache();
                    activity.finish();
                }
            })
            );
        }

        // Settings and account items are skipped here, because they have their own button and
        // profile header. The label makes continue leave the switch and move on to the next item.
        navigator:
        for (NavigationItem item : navigationItems) {
            switch (item.getType()) {
                case MY_SETTINGS:
                case MY_ACCOUNT:
                    continue navigator;
            }
            // The icon comes from iconsList by type ordinal, so the array order must match the
            // enum's order.
            drawerItems.add(new DrawerItem(iconsList[item.getType().ordinal()], item.getName(), item.getType(),
                    item.getItemId(), menuController.getUnreadMessagesConfig().getUnreadCounter(),
                    menuController.getNavigationController().getDrawerRunnables(item.getType(), item.getItemId(), true)));
        }

        DrawerAdapter drawerAdapter = new DrawerAdapter(drawerItems, menuController);
        navigationRecycler.setAdapter(drawerAdapter);

        ImageView drawerHide = navigationDrawer.findViewById(R.id.drawer_hide_icon);
        drawerHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the START drawer also drives the slide listener back down to a scale of
                // 1.0.
                drawer.closeDrawer(Gravity.START);
            }
        });

        FrameLayout settingsContainer = activity.findViewById(R.id.settings_button);
        final Integer settingsId = menuController.menuConfigStorage().findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS);
        // A null id means no settings item is configured, so the settings button is hidden instead
        // of wired.
        if (settingsId == null) {
            settingsContainer.setVisibility(View.GONE);
        } else {
            settingsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.d("onSettingsClick");
                    Runnable listener = menuController.getNavigationController()
                            .getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS, settingsId, true);
                    listener.run();
                }
            });
        }

        FrameLayout logoutContainer = activity.findViewById(R.id.log_out_button);
        logoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onLogoutClick");
                // The drawer closes first, then the user is logged out and sent to the home page.
                drawer.closeDrawer(Gravity.START);
                menuController.getNavigationController().goLogOut();
                menuController.getNavigationController().goHomePage();
            }
        });

        // The state keeps the adapter, profile view and log-out button so it can refresh them
        // later. The profile is refreshed once before the state is returned.
        BaseNavigationDrawerState drawerState = new SubstanceNavigationDrawerState(drawerAdapter, profileView, logOutButton,
                menuController);
        drawerState.refreshUserProfile();
        return drawerState;
    }
}
