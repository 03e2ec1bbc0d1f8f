package com.ralvevex.app6941.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * WebView (a map page) placed inside a scrolling screen: while a finger is on it, the parents may
 * not take the gesture, so dragging pans the page instead of scrolling the screen.
 */
public class ScrollableWebView extends WebView {

    public ScrollableWebView(Context context) {
        super(context);
    }

    public ScrollableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestParentsDisallowIntercept(event);
        return super.onTouchEvent(event);
    }

    private void requestParentsDisallowIntercept(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
    }
}
