/*
 * Drives a SlidingRootNav menu. The ActionBarDrawerToggle here only draws the toolbar indicator
 * and is never added as a DrawerLayout listener. A drag listener on the sliding layout hides the
 * keyboard when a drag starts. When a drag ends, it posts DrawerOpenedEvent or calls the
 * OnMenuClosedListener, depending on the menu state. turnOn and turnOff lock or unlock the menu
 * and replace the toolbar's navigation click handler.
 */
package com.ralvevex.app6941.activity.menu.actionbarcontroller;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.model.eventbus.DrawerOpenedEvent;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app6941.util.SoftKeyboardUtilsKt;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import org.greenrobot.eventbus.EventBus;

public class SlidingActionBarController extends BaseActionBarController {

    private final SlidingRootNav mSlidingRoot;

    public SlidingActionBarController(AppCompatActivity activity, DrawerLayout drawer,
                                      SlidingRootNav slidingRootNav, Toolbar toolbar,
                                      AbstractMenuTemplate menuTemplate, OnMenuClosedListener onMenuClosedListener) {
        super(activity, toolbar, menuTemplate);
        mDrawerToggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER);
        mDrawerToggle.syncState();
        mSlidingRoot = slidingRootNav;
        mSlidingRoot.getLayout().addDragStateListener(new DragStateListener() {
            @Override
            public void onDragStart() {
                SoftKeyboardUtilsKt.hideKeyboard(activity);
            }

            @Override
            public void onDragEnd(boolean isMenuOpened) {
                // The state is read from mSlidingRoot rather than from the isMenuOpened argument.
                // Both checks run, so a state for which both return false triggers neither
                // callback.
                if (mSlidingRoot.isMenuOpened()) {
                    EventBus.getDefault().post(new DrawerOpenedEvent());
                }
                if (mSlidingRoot.isMenuClosed()) {
                    onMenuClosedListener.onMenuClosed();
                }
            }
        });
    }

    @Override
    public void turnOn() {
        super.turnOn();
        mSlidingRoot.setMenuLocked(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the menu is open or partly open does nothing.
                if (mSlidingRoot.isMenuClosed()) {
                    mSlidingRoot.openMenu();
                }
            }
        });
    }

    @Override
    public void turnOff() {
        super.turnOff();
        // Locking stops the menu from being dragged open while the navigation button acts as back.
        mSlidingRoot.setMenuLocked(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.getSupportFragmentManager().popBackStack();
            }
        });
    }
}
