/*
 * Replacement for com.yuyakaido.android.cardstackview.CardStackView (the "card-stack-view" library,
 * which no Maven registry serves), written from the app's calls: setAdapter, setCardEventListener,
 * setSwipeEnabled, getTopIndex and the CardEventListener callbacks.
 *
 * The adapter's views are shown as a stack: the card at getTopIndex() on top, the next ones behind it,
 * a little smaller and lower. The top card follows the finger; let go past a third of the view's size
 * (or with a fling) and it flies off that way, the next card comes up and onCardSwiped fires; otherwise
 * it springs back and onCardMovedToOrigin fires. A tap on the top card reports onCardClicked.
 */
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        /** Drag progress of the top card, each in -1..1 (fraction of half the view's width/height). */
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        /**
         * Nothing in this stub calls onCardReversed, since it has no reverse(); in the library,
         * reverse() brings back the last swiped card and then fires this callback.
         */
        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private static final int VISIBLE_CARDS = 3;
    private static final float SCALE_STEP = 0.04f;
    private static final float OFFSET_STEP_DP = 8f;
    private static final float SWIPE_THRESHOLD = 1f / 3f;
    private static final float MAX_ROTATION = 15f;
    private static final long ANIMATION_MS = 250;

    private Adapter adapter;
    private CardEventListener cardEventListener;
    private boolean swipeEnabled = true;
    private int topIndex;

    /** Containers, index 0 holds the top card. */
    private final List<FrameLayout> containers = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private final float offsetStep;

    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean animating;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindCards();
        }

        @Override
        public void onInvalidated() {
            bindCards();
        }
    };

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        offsetStep = OFFSET_STEP_DP * getResources().getDisplayMetrics().density;
        setClipChildren(false);
    }

    /** Shows the adapter's items from the first one; called again, it starts the stack over. */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        topIndex = 0;
        removeAllViews();
        containers.clear();
        bindCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        cardEventListener = listener;
    }

    /** With swiping off, the top card stays put; taps are still reported. */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** Adapter position of the card on top; equals the item count once every card is gone. */
    public int getTopIndex() {
        return topIndex;
    }

    // ---- cards ----

    private void bindCards() {
        int count = adapter == null ? 0 : adapter.getCount();
        int visible = Math.max(0, Math.min(VISIBLE_CARDS, count - topIndex));
        while (containers.size() < visible) {
            FrameLayout container = new FrameLayout(getContext());
            containers.add(container);
            // Lower cards are added first so the top one is drawn last.
            addView(container, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        while (containers.size() > visible) {
            FrameLayout container = containers.remove(containers.size() - 1);
            removeView(container);
        }
        for (int i = 0; i < containers.size(); i++) {
            FrameLayout container = containers.get(i);
            View old = container.getChildCount() > 0 ? container.getChildAt(0) : null;
            View view = adapter.getView(topIndex + i, old, container);
            if (view != old) {
                container.removeAllViews();
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) parent.removeView(view);
                container.addView(view);
            }
            resetCardPosition(container, i);
        }
    }

    private void resetCardPosition(View container, int depth) {
        container.animate().cancel();
        container.setTranslationX(0f);
        container.setTranslationY(depth * offsetStep);
        container.setRotation(0f);
        float scale = 1f - depth * SCALE_STEP;
        container.setScaleX(scale);
        container.setScaleY(scale);
        container.setAlpha(1f);
    }

    private View topCard() {
        return containers.isEmpty() ? null : containers.get(0);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard() == null || animating) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (swipeEnabled && !dragging && isDrag(ev)) {
                    beginDrag();
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topCard();
        if (top == null || animating) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!dragging) {
                    if (swipeEnabled && isDrag(ev)) beginDrag();
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                top.setTranslationX(dx);
                top.setTranslationY(dy);
                top.setRotation(MAX_ROTATION * clampUnit(dx / getWidth()));
                if (cardEventListener != null) {
                    cardEventListener.onCardDragging(percentX(top), percentY(top));
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                if (dragging) {
                    release(top);
                } else if (cardEventListener != null) {
                    cardEventListener.onCardClicked(topIndex);
                }
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) moveToOrigin(top);
                endGesture();
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        if (velocityTracker != null) velocityTracker.clear();
        trackVelocity(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private boolean isDrag(MotionEvent ev) {
        return Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop;
    }

    private void beginDrag() {
        dragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void endGesture() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private float percentX(View card) {
        return getWidth() == 0 ? 0f : clampUnit(card.getTranslationX() / (getWidth() / 2f));
    }

    private float percentY(View card) {
        return getHeight() == 0 ? 0f : clampUnit(card.getTranslationY() / (getHeight() / 2f));
    }

    private static float clampUnit(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }

    private void release(View top) {
        float vx = 0f;
        float vy = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            vx = velocityTracker.getXVelocity();
            vy = velocityTracker.getYVelocity();
        }
        float tx = top.getTranslationX();
        float ty = top.getTranslationY();
        SwipeDirection direction = null;
        boolean horizontal = Math.abs(tx) >= Math.abs(ty);
        if (horizontal && (Math.abs(tx) > getWidth() * SWIPE_THRESHOLD
                || (Math.abs(vx) > minFlingVelocity && Math.signum(vx) == Math.signum(tx)))) {
            direction = tx > 0 ? SwipeDirection.Right : SwipeDirection.Left;
        } else if (!horizontal && (Math.abs(ty) > getHeight() * SWIPE_THRESHOLD
                || (Math.abs(vy) > minFlingVelocity && Math.signum(vy) == Math.signum(ty)))) {
            direction = ty > 0 ? SwipeDirection.Bottom : SwipeDirection.Top;
        }
        if (direction == null) {
            moveToOrigin(top);
        } else {
            swipeAway(top, direction);
        }
    }

    private void moveToOrigin(final View top) {
        animating = true;
        top.animate()
                .translationX(0f)
                .translationY(0f)
                .rotation(0f)
                .setDuration(ANIMATION_MS)
                .setInterpolator(new OvershootInterpolator(1f))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        top.animate().setListener(null);
                        animating = false;
                        if (cardEventListener != null) cardEventListener.onCardMovedToOrigin();
                    }
                })
                .start();
    }

    private void swipeAway(final View top, final SwipeDirection direction) {
        animating = true;
        float distanceX = getWidth() * 1.5f;
        float distanceY = getHeight() * 1.5f;
        float targetX = top.getTranslationX();
        float targetY = top.getTranslationY();
        switch (direction) {
            case Left: targetX = -distanceX; break;
            case Right: targetX = distanceX; break;
            case Top: targetY = -distanceY; break;
            case Bottom: targetY = distanceY; break;
        }
        top.animate()
                .translationX(targetX)
                .translationY(targetY)
                .setDuration(ANIMATION_MS)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        top.animate().setListener(null);
                        animating = false;
                        // The swiped container goes to the back and is filled with the next card.
                        FrameLayout container = containers.remove(0);
                        containers.add(container);
                        removeView(container);
                        addView(container, 0);
                        topIndex++;
                        bindCards();
                        if (cardEventListener != null) cardEventListener.onCardSwiped(direction);
                    }
                })
                .start();
    }
}
