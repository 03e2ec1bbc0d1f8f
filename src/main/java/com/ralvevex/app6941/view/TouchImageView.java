/*
 * Keeps one Matrix as the whole image transform: fitImageToView rebuilds it as a centred fit,
 * while pinches, double taps and drags post extra scale or translation onto it. Each change runs
 * fixTranslation and then setImageMatrix. mCurrentZoom tracks only the zoom on top of the fit,
 * while the matrix scale also holds the fit factor. Every touch event reaches the scale and
 * gesture detectors before the drag handling in onTouchEvent.
 */
package com.ralvevex.app6941.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that fits its image to the view and lets the user zoom it (pinch or double tap, from
 * 1x up to MAX_SCALE) and drag the zoomed image, never past its edges. Any new image, and
 * resetZoom, bring it back to the fitted size.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Told after every touch that moved or scaled the image.
     */
    public interface OnTouchImageViewListener {
        void onMove();
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    /**
     * The target zoom of a double tap; onDoubleTap divides it by mCurrentZoom to get the factor to
     * post.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Extra scale on top of the fitted image: 1 means not zoomed.
     */
    private float mCurrentZoom = MIN_SCALE;
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array that every matrix read refills; a value such as MTRANS_X must go into a local
     * before getImageWidth or getImageHeight refill it, as fixTranslation and
     * canScrollHorizontally do.
     */
    private final float[] mMatrixValues = new float[9];
    /**
     * Finger position of the previous event; a drag moves the image by the difference from it.
     */
    private final PointF mLastTouch = new PointF();
    private boolean mIsDragging = false;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    @Nullable
    private OnTouchImageViewListener mTouchImageViewListener;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new GestureListener());
        // MATRIX makes the ImageView draw with mMatrix instead of its own scaling, so every
        // transform here comes from this class.
        setScaleType(ScaleType.MATRIX);
    }

    public void setOnTouchImageViewListener(@Nullable OnTouchImageViewListener listener) {
        mTouchImageViewListener = listener;
    }

    public boolean isZoomed() {
        return mCurrentZoom > MIN_SCALE;
    }

    public float getCurrentZoom() {
        return mCurrentZoom;
    }

    /**
     * Back to the fitted, centred image.
     */
    public void resetZoom() {
        // The ImageView constructor may set an image before this class's fields exist.
        if (mMatrix == null) {
            return;
        }
        mCurrentZoom = MIN_SCALE;
        fitImageToView();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, which is 0 before layout (leaving an identity matrix),
        // so the image is fitted again once a real size arrives.
        resetZoom();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see each event first, so during a pinch the scale is applied there and
        // the drag below stays out while isInProgress is true.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch.set(event.getX(), event.getY());
                mIsDragging = true;
                // A zoomed image keeps the gesture, so a pager around it doesn't take the drag.
                if (isZoomed() && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // At 1x the image is fitted and centred, so dragging is only done when zoomed.
                if (mIsDragging && !mScaleDetector.isInProgress() && isZoomed()) {
                    float dx = event.getX() - mLastTouch.x;
                    float dy = event.getY() - mLastTouch.y;
                    mMatrix.postTranslate(dx, dy);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                // Updated even when no drag happened, so the first move after a pinch starts from
                // the current finger and the image doesn't jump.
                mLastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen goes on from where it is, without a jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        if (mTouchImageViewListener != null) {
            mTouchImageViewListener.onMove();
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Lets a parent such as a pager see whether the image can still pan; at 1x it can't, so
        // the parent may take the swipe.
        if (!isZoomed()) {
            return false;
        }
        mMatrix.getValues(mMatrixValues);
        float transX = mMatrixValues[Matrix.MTRANS_X];
        float imageWidth = getImageWidth();
        if (imageWidth <= getWidth()) {
            return false;
        }
        if (direction < 0) {
            return transX < 0f;
        }
        // The 1px margin absorbs float rounding: view 1000, image 2000 and transX -999.5 give
        // 1000.5, which is not past 1001, so the right edge counts as reached.
        return transX + imageWidth > getWidth() + 1f;
    }

    private void fitImageToView() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        mMatrix.reset();
        // With no drawable, no intrinsic size (a size of -1 fails the check) or no layout yet, the
        // identity matrix is used.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            setImageMatrix(mMatrix);
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        // Example: view 1080x1920, drawable 540x540 gives min(2, 3.56) = 2, a 1080x1080 image, dx
        // 0 and dy (1920 - 1080) / 2 = 420.
        float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        float dx = (viewWidth - drawableWidth * scale) / 2f;
        float dy = (viewHeight - drawableHeight * scale) / 2f;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    private void scaleImage(float factor, float focusX, float focusY) {
        // Example of the clamp: zoom 2.5 and factor 1.5 would give 3.75, so the factor becomes 3 /
        // 2.5 = 1.2 and the zoom 3. postScale keeps the focus point fixed on screen.
        float targetZoom = mCurrentZoom * factor;
        if (targetZoom > MAX_SCALE) {
            factor = MAX_SCALE / mCurrentZoom;
            targetZoom = MAX_SCALE;
        } else if (targetZoom < MIN_SCALE) {
            factor = MIN_SCALE / mCurrentZoom;
            targetZoom = MIN_SCALE;
        }
        mCurrentZoom = targetZoom;
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps the image edges at the view edges: an image smaller than the view is centred on that
     * axis, a larger one can't be dragged away from an edge.
     */
    private void fixTranslation() {
        mMatrix.getValues(mMatrixValues);
        float transX = mMatrixValues[Matrix.MTRANS_X];
        float transY = mMatrixValues[Matrix.MTRANS_Y];
        float fixX = fixTrans(transX, getWidth(), getImageWidth());
        float fixY = fixTrans(transY, getHeight(), getImageHeight());
        if (fixX != 0f || fixY != 0f) {
            mMatrix.postTranslate(fixX, fixY);
        }
    }

    private static float fixTrans(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            // Example, view 1000: content 800 gives the centred offset (1000 - 800) / 2 = 100, so
            // the return is 100 - trans; content 2000 gives minTrans -1000, and trans -1200
            // returns 200 while trans 50 returns -50.
            return (viewSize - contentSize) / 2f - trans;
        }
        float minTrans = viewSize - contentSize;
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > 0f) {
            return -trans;
        }
        return 0f;
    }

    private float getImageWidth() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return 0f;
        }
        mMatrix.getValues(mMatrixValues);
        // The matrix only ever gets scale and translation, so MSCALE_X holds fit times zoom and
        // this is the width on screen.
        return drawable.getIntrinsicWidth() * mMatrixValues[Matrix.MSCALE_X];
    }

    private float getImageHeight() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return 0f;
        }
        mMatrix.getValues(mMatrixValues);
        return drawable.getIntrinsicHeight() * mMatrixValues[Matrix.MSCALE_Y];
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is the change since the previous onScale, so the calls multiply up
            // into mCurrentZoom.
            scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap is one not followed by a second tap, so click listeners don't
            // fire on a double tap.
            return performClick();
        }

        /**
         * Double tap zooms in around the tap, or back out when already zoomed.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isZoomed()) {
                resetZoom();
            } else {
                // Not zoomed means mCurrentZoom is 1 here, so the factor posted is 2 around the
                // tapped point.
                scaleImage(DOUBLE_TAP_SCALE / mCurrentZoom, e.getX(), e.getY());
            }
            if (mTouchImageViewListener != null) {
                mTouchImageViewListener.onMove();
            }
            return true;
        }
    }
}
