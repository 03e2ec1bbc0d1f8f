package com.ralvevex.app6941.view.substance;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ralvevex.app6941.R;

/**
 * App bar of the Substance screens: the brand gradient (set by initSubstanceToolbar) behind a
 * large title that shrinks into the toolbar as the content scrolls up. It brings its own Toolbar
 * (id toolbar), so a screen layout holds just this view with the id substance_toolbar.
 * Java, so that Kotlin callers can use both setTitle(x) and the title property.
 */
public class SubstanceToolbarLayout extends AppBarLayout {

    private CollapsingToolbarLayout mCollapsingToolbar;
    private Toolbar mToolbar;

    public SubstanceToolbarLayout(Context context) {
        super(context);
        init(context);
    }

    public SubstanceToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.substance_toolbar_layout, this);
        mCollapsingToolbar = findViewById(R.id.substance_collapsing_toolbar);
        mToolbar = findViewById(R.id.toolbar);
    }

    public void setTitle(@Nullable CharSequence title) {
        mCollapsingToolbar.setTitle(title);
    }

    @Nullable
    public CharSequence getTitle() {
        return mCollapsingToolbar.getTitle();
    }

    /** Hides the large title; the toolbar line stays. */
    public void setTitleDisable() {
        mCollapsingToolbar.setTitleEnabled(false);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Shows only the toolbar line at once, without animation (e.g. a chat, where the list needs
     * the room).
     */
    public void collapseToolbar() {
        setExpanded(false, false);
    }

    public void expandToolbar() {
        setExpanded(true, true);
    }

    /**
     * Collapses the bar and scrolls the content beside it (the scrolling view next to this bar in
     * the same CoordinatorLayout) so that its y position comes into view, e.g. a form's invalid
     * field.
     */
    public void scrollToPosition(int y) {
        setExpanded(false, true);
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof NestedScrollView) {
                ((NestedScrollView) child).smoothScrollTo(0, y);
                return;
            } else if (child instanceof ScrollView) {
                ((ScrollView) child).smoothScrollTo(0, y);
                return;
            }
        }
    }
}
