/*
 * Drives a DrawerLayout menu through an ActionBarDrawerToggle. When the drawer opens, it hides the
 * keyboard and posts DrawerOpenedEvent on the default EventBus. When the drawer closes, it
 * notifies the supplied OnMenuClosedListener. turnOn unlocks the drawer and lets the toggle handle
 * navigation clicks. turnOff locks the drawer closed and routes navigation clicks to onClick,
 * which pops the fragment back stack.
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

import org.greenrobot.eventbus.EventBus;

public class DrawerActionBarController extends BaseActionBarController implements View.OnClickListener {

    private final DrawerLayout mDrawer;

    public DrawerActionBarController(AppCompatActivity activity, DrawerLayout drawer,
                                    Toolbar toolbar, AbstractMenuTemplate menuTemplate,
                                    OnMenuClosedListener onMenuClosedListener) {
        super(activity, toolbar, menuTemplate);
        mDrawer = drawer;
        mDrawerToggle = new ActionBarDrawerToggle(activity, drawer, toolbar,
                R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                SoftKeyboardUtilsKt.hideKeyboard(activity);
                EventBus.getDefault().post(new DrawerOpenedEvent());
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                onMenuClosedListener.onMenuClosed();
            }
        };

        // The overridden open and close callbacks fire only because the toggle is registered as
        // the drawer's listener. Registration also keeps the indicator in step with the drawer's
        // slide.
        mDrawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    @Override
    public void turnOn() {
        super.turnOn();
        // Clearing the listener hands navigation clicks back to the toggle, which then opens and
        // closes the drawer itself.
        mDrawerToggle.setToolbarNavigationClickListener(null);
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void turnOff() {
        super.turnOff();
        mDrawerToggle.setToolbarNavigationClickListener(this);
        // While locked closed, the drawer can't be swiped open as long as the up arrow is shown.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onClick(View v) {
        mActivity.getSupportFragmentManager().popBackStack();
    }
}
