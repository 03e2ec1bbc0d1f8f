/*
 * Replacement for com.yarolegovich.slidingrootnav.SlidingRootNavBuilder (the "sliding-root-nav" library,
 * which no Maven registry serves). inject() takes the activity's content view (call it after
 * setContentView), puts it into a SlidingRootNavLayout above the inflated menu layout, and returns the
 * layout as the SlidingRootNav.
 */
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavBuilder {

    private final Activity activity;
    @LayoutRes
    private int menuLayoutRes;
    private SlideGravity gravity = SlideGravity.LEFT;
    private boolean contentClickableWhenMenuOpened = true;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(@LayoutRes int layoutRes) {
        menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    /** With false, a tap on the slid-aside content closes the menu instead of reaching the content. */
    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        List<View> content = new ArrayList<>();
        for (int i = 0; i < contentParent.getChildCount(); i++) {
            content.add(contentParent.getChildAt(i));
        }
        contentParent.removeAllViews();

        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity, gravity, contentClickableWhenMenuOpened);
        if (menuLayoutRes != 0) {
            View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
            layout.setMenuView(menu);
        }
        for (View view : content) {
            layout.getRootContainer().addView(view);
        }
        contentParent.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
