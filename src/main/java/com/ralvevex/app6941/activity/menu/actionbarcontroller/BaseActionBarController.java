/*
 * Switches the toolbar's navigation button between a menu indicator and an up arrow. Subclasses
 * create mDrawerToggle and wrap these super calls with their own menu locking and click handling.
 */
package com.ralvevex.app6941.activity.menu.actionbarcontroller;

import android.support.annotation.CallSuper;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate;

public class BaseActionBarController {

    //region OnMenuClosedListener
    public interface OnMenuClosedListener {
        void onMenuClosed();
    }
    //endregion

    protected final AppCompatActivity mActivity;
    protected final Toolbar mToolbar;
    protected final AbstractMenuTemplate mTemplate;

    /**
     * Subclass constructors assign this. turnOn and turnOff dereference it, so it must be set
     * before either one runs.
     */
    protected ActionBarDrawerToggle mDrawerToggle;

    BaseActionBarController(AppCompatActivity activity, Toolbar toolbar, AbstractMenuTemplate template) {
        mActivity = activity;
        mToolbar = toolbar;
        mTemplate = template;
    }

    @CallSuper
    public void turnOn() {
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mDrawerToggle.syncState();

        // A zero id keeps the toggle's own indicator. Any other id replaces it with the template's
        // drawer icon.
        int drawerIconId = mTemplate.drawerIconId();
        if (drawerIconId != 0) {
            mToolbar.setNavigationIcon(drawerIconId);
        }
    }

    @CallSuper
    public void turnOff() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }
}
