/*
 * A counter badge: a text view that shows a number on a background whose color can be tinted. Text
 * color and badge color are set separately; visibility is left to the caller.
 */
package com.ralvevex.app6941.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.util.extension.android.DrawableKt;

public class NotificationBadgeView extends FrameLayout {

    private TextView mNotificationBadge;

    public NotificationBadgeView(Context context) {
        super(context);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View badgeText = inflate(getContext(), R.layout.content_badge_text, this);
        mNotificationBadge = badgeText.findViewById(R.id.notification_counter_tv);
    }

    public void setNotificationCount(int count) {
        // The count is shown exactly as given, with no cap or hiding, so zero and negative numbers
        // appear too.
        mNotificationBadge.setText(String.valueOf(count));
    }

    public void setBadgeColor(int color) {
        // Tints the text view's background drawable rather than setting a new one, so the
        // background's shape from the layout is kept.
        DrawableKt.colorizeDrawable(mNotificationBadge.getBackground(), color);
    }

    public void setTextColor(int color) {
        mNotificationBadge.setTextColor(color);
    }
}
