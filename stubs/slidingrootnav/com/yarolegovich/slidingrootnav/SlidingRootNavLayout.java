/*
 * Replacement for the layout of the "sliding-root-nav" library (com.yarolegovich.slidingrootnav, which no
 * Maven registry serves). It holds the menu view underneath and the activity's content on top. Opening
 * slides the content towards the side away from the menu (SlideGravity) and shrinks it a little, so the
 * menu shows beside it; closing brings it back. The user can drag the content from the menu-side edge
 * (when closed) or drag/tap the slid-aside content (when open), unless the menu is locked.
 */
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no saved state, so a recreated activity always gets a closed menu, whereas the library's
 * builder can restore an open menu from a saved instance state through withSavedState.
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private static final float DRAG_DISTANCE_DP = 180f;
    private static final float EDGE_SIZE_DP = 32f;
    private static final float OPEN_CONTENT_SCALE = 0.8f;
    private static final long FULL_SLIDE_DURATION_MS = 250;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    private final SlideGravity gravity;
    private final boolean contentClickableWhenMenuOpened;
    private final FrameLayout rootContainer;
    private View menuView;

    private final List<DragStateListener> dragStateListeners = new ArrayList<>();

    private final int dragDistance;
    private final int edgeSize;
    private final int touchSlop;
    private final int minFlingVelocity;

    private boolean menuLocked;
    /** 0 = closed, 1 = open. */
    private float progress;
    private int state = STATE_IDLE;
    private ValueAnimator settleAnimator;

    private VelocityTracker velocityTracker;
    private boolean gestureCandidate;
    private boolean gestureStartedOnOpenContent;
    private float downX;
    private float downY;
    private float progressAtDown;

    SlidingRootNavLayout(Context context, SlideGravity gravity, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.gravity = gravity;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        float density = getResources().getDisplayMetrics().density;
        dragDistance = Math.round(DRAG_DISTANCE_DP * density);
        edgeSize = Math.round(EDGE_SIZE_DP * density);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;

        rootContainer = new FrameLayout(context);
        addView(rootContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setMenuView(View menu) {
        if (menuView != null) removeView(menuView);
        menuView = menu;
        ViewGroup.LayoutParams lp = menu.getLayoutParams();
        // Underneath the content.
        addView(menu, 0, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyProgress();
    }

    FrameLayout getRootContainer() {
        return rootContainer;
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    // ---- SlidingRootNav ----

    @Override
    public boolean isMenuOpened() {
        return progress == 1f && state == STATE_IDLE;
    }

    @Override
    public boolean isMenuClosed() {
        return progress == 0f && state == STATE_IDLE;
    }

    @Override
    public void openMenu() {
        settleTo(1f);
    }

    @Override
    public void closeMenu() {
        settleTo(0f);
    }

    @Override
    public void setMenuLocked(boolean locked) {
        menuLocked = locked;
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    // ---- position ----

    private void setProgress(float value) {
        progress = Math.max(0f, Math.min(1f, value));
        applyProgress();
    }

    private void applyProgress() {
        int width = rootContainer.getWidth();
        int height = rootContainer.getHeight();
        float scale = 1f - (1f - OPEN_CONTENT_SCALE) * progress;
        // Scale about the edge that moves away from the menu's side, then shift by the drag distance.
        rootContainer.setPivotX(gravity == SlideGravity.LEFT ? 0f : width);
        rootContainer.setPivotY(height / 2f);
        rootContainer.setScaleX(scale);
        rootContainer.setScaleY(scale);
        rootContainer.setTranslationX(gravity.openDirection() * dragDistance * progress);
        if (menuView != null) {
            menuView.setVisibility(progress == 0f ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyProgress();
    }

    private void setState(int newState) {
        if (newState == state) return;
        int oldState = state;
        state = newState;
        if (oldState == STATE_IDLE) {
            for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
                listener.onDragStart();
            }
        } else if (newState == STATE_IDLE) {
            boolean opened = isMenuOpened();
            for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
                listener.onDragEnd(opened);
            }
        }
    }

    private void settleTo(final float target) {
        stopSettling();
        if (progress == target) {
            // Already there: nothing moves, so no drag callbacks either.
            if (state != STATE_IDLE) setState(STATE_IDLE);
            return;
        }
        long duration = (long) (FULL_SLIDE_DURATION_MS * Math.abs(target - progress));
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(Math.max(1, duration));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || settleAnimator != animation) return;
                settleAnimator = null;
                setProgress(target);
                setState(STATE_IDLE);
            }
        });
        settleAnimator = animator;
        setState(STATE_SETTLING);
        animator.start();
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            ValueAnimator animator = settleAnimator;
            settleAnimator = null;
            animator.cancel();
        }
    }

    // ---- touch ----

    private boolean isOnContent(float x, float y) {
        float width = rootContainer.getWidth();
        float pivotX = rootContainer.getPivotX();
        float scale = rootContainer.getScaleX();
        float left = pivotX - pivotX * scale + rootContainer.getTranslationX();
        float right = pivotX + (width - pivotX) * scale + rootContainer.getTranslationX();
        float height = rootContainer.getHeight();
        float pivotY = rootContainer.getPivotY();
        float top = pivotY - pivotY * rootContainer.getScaleY();
        float bottom = pivotY + (height - pivotY) * rootContainer.getScaleY();
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    private boolean isOnMenuSideEdge(float x) {
        return gravity == SlideGravity.LEFT ? x <= edgeSize : x >= getWidth() - edgeSize;
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        progressAtDown = progress;
        gestureStartedOnOpenContent = progress > 0f && isOnContent(downX, downY);
        gestureCandidate = gestureStartedOnOpenContent || (progress == 0f && isOnMenuSideEdge(downX));
        if (velocityTracker != null) velocityTracker.clear();
        trackVelocity(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
    }

    private void beginDrag(MotionEvent ev) {
        stopSettling();
        // Start from where the finger is now, so the content does not jump by the touch slop.
        downX = ev.getX();
        progressAtDown = progress;
        setState(STATE_DRAGGING);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                if (state == STATE_SETTLING) {
                    return false;
                }
                // With non-clickable content, every touch on the slid-aside content is ours.
                return gestureStartedOnOpenContent && !contentClickableWhenMenuOpened;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (gestureCandidate && !menuLocked && state != STATE_DRAGGING && isHorizontalDrag(ev)) {
                    beginDrag(ev);
                    return true;
                }
                return state == STATE_DRAGGING;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return gestureCandidate;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (state != STATE_DRAGGING) {
                    if (gestureCandidate && !menuLocked && isHorizontalDrag(ev)) {
                        beginDrag(ev);
                    }
                    return gestureCandidate;
                }
                float dx = ev.getX() - downX;
                setProgress(progressAtDown + gravity.openDirection() * dx / dragDistance);
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                if (state == STATE_DRAGGING) {
                    releaseDrag();
                } else if (gestureStartedOnOpenContent && isOnContent(ev.getX(), ev.getY())) {
                    // A tap on the slid-aside content closes the menu.
                    closeMenu();
                }
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING) releaseDrag();
                recycleVelocityTracker();
                return true;
            default:
                return gestureCandidate;
        }
    }

    private void releaseDrag() {
        float velocity = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity() * gravity.openDirection();
        }
        float target;
        if (velocity > minFlingVelocity) {
            target = 1f;
        } else if (velocity < -minFlingVelocity) {
            target = 0f;
        } else {
            target = progress > 0.5f ? 1f : 0f;
        }
        settleTo(target);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSettling();
        super.onDetachedFromWindow();
    }
}
