/*
 * Replacement for ru.rambler.libs.swipe_layout.SwipeLayout (the "swipe-layout" library, which no Maven
 * registry serves), written from the app's callers: reset(), setSwipeEnabled, setLeftSwipeEnabled,
 * setRightSwipeEnabled.
 *
 * Children: a child with android:layout_gravity="left" (or start) is the left side view, one with
 * "right" (or end) the right side view, every other child is the centre view. A horizontal drag moves
 * all of them together; the left view comes in from the left edge when the centre goes right, the
 * right view from the right edge when it goes left. On release the layout settles open (side view
 * fully shown) or closed.
 */
package ru.rambler.libs.swipe_layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

public class SwipeLayout extends ViewGroup {

    private static final long SETTLE_DURATION_MS = 200;

    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;

    /** Horizontal shift of all children: > 0 shows the left view, < 0 the right view. */
    private float offset;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /** Turns swiping on or off for both sides. Turning it off also closes an open side. */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    /** Whether the left side view can be swiped into view. */
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
        if (!enabled && offset > 0) {
            reset();
        }
    }

    /** Whether the right side view can be swiped into view. */
    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
        if (!enabled && offset < 0) {
            reset();
        }
    }

    /** Puts the centre view back in place at once, without animation. */
    public void reset() {
        cancelSettle();
        dragging = false;
        setOffset(0);
    }

    // ---- children ----

    private View sideView(int horizontalGravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && sideOf(child) == horizontalGravity) {
                return child;
            }
        }
        return null;
    }

    private int sideOf(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return Gravity.CENTER_HORIZONTAL;
        }
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (absolute == Gravity.LEFT || absolute == Gravity.RIGHT) {
            return absolute;
        }
        return Gravity.CENTER_HORIZONTAL;
    }

    private int leftRange() {
        View left = sideView(Gravity.LEFT);
        return left == null || !swipeEnabled || !leftSwipeEnabled ? 0 : left.getMeasuredWidth();
    }

    private int rightRange() {
        View right = sideView(Gravity.RIGHT);
        return right == null || !swipeEnabled || !rightSwipeEnabled ? 0 : right.getMeasuredWidth();
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        // Centre views decide the size of the layout.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || sideOf(child) != Gravity.CENTER_HORIZONTAL) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int width = resolveSize(Math.max(contentWidth + horizontalPadding, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Side views: as wide as they ask (at most the layout), as high as the layout when match_parent.
        int innerWidth = Math.max(0, width - horizontalPadding);
        int innerHeight = Math.max(0, height - verticalPadding);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || sideOf(child) == Gravity.CENTER_HORIZONTAL) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int availableWidth = Math.max(0, innerWidth - lp.leftMargin - lp.rightMargin);
            int availableHeight = Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin);
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST);
            int childHeightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childTop = top + lp.topMargin;
            int side = sideOf(child);
            int childLeft;
            if (side == Gravity.LEFT) {
                // Just outside the left edge; it comes in as the centre moves right.
                childLeft = left - child.getMeasuredWidth() - lp.rightMargin;
            } else if (side == Gravity.RIGHT) {
                childLeft = right + lp.leftMargin;
            } else {
                childLeft = left + lp.leftMargin;
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            child.setTranslationX(offset);
        }
        // The ranges may have changed (new side view sizes): keep an open side fully open.
        float clamped = clamp(offset);
        if (clamped != offset) setOffset(clamped);
    }

    private float clamp(float value) {
        return Math.max(-rightRange(), Math.min(leftRange(), value));
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(value);
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || (leftRange() == 0 && rightRange() == 0 && offset == 0)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // An already moving row is caught at once.
                if (settleAnimator != null) {
                    cancelSettle();
                    beginDrag();
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    beginDrag();
                    lastX = ev.getX();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture(false);
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // Nothing below took the touch: keep the gesture so a drag can follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!dragging) {
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        beginDrag();
                        lastX = ev.getX();
                    }
                    return true;
                }
                setOffset(clamp(offset + ev.getX() - lastX));
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                endGesture(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endGesture(true);
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastX = downX;
        dragging = false;
        if (velocityTracker != null) velocityTracker.clear();
        trackVelocity(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void beginDrag() {
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    private void endGesture(boolean settle) {
        float velocity = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        boolean wasDragging = dragging;
        dragging = false;
        if (settle && (wasDragging || offset != 0)) {
            settleTo(targetFor(velocity));
        }
    }

    /** Where a released row goes: a fast fling decides, otherwise the half-way mark. */
    private float targetFor(float velocity) {
        int leftRange = leftRange();
        int rightRange = rightRange();
        if (offset > 0) {
            if (velocity > minFlingVelocity) return leftRange;
            if (velocity < -minFlingVelocity) return 0;
            return offset > leftRange / 2f ? leftRange : 0;
        } else if (offset < 0) {
            if (velocity < -minFlingVelocity) return -rightRange;
            if (velocity > minFlingVelocity) return 0;
            return -offset > rightRange / 2f ? -rightRange : 0;
        }
        return 0;
    }

    private void settleTo(float target) {
        cancelSettle();
        if (target == offset) return;
        ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(SETTLE_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (settleAnimator == animation) settleAnimator = null;
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            ValueAnimator animator = settleAnimator;
            settleAnimator = null;
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSettle();
        super.onDetachedFromWindow();
    }

    // ---- layout params (android:layout_gravity picks the side) ----

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        static final int UNSPECIFIED_GRAVITY = -1;
        int gravity = UNSPECIFIED_GRAVITY;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The side comes from android:layout_gravity here; the library's layout params instead
            // take it from the library's own gravity attribute (left, right or center) and also
            // read clamp, sticky and bring_to_clamp, none of which this stub reads.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            gravity = a.getInt(0, UNSPECIFIED_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
