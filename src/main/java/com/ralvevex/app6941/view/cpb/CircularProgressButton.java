package com.ralvevex.app6941.view.cpb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.ralvevex.app6941.R;

/**
 * Button that morphs into a spinning progress circle while its request runs and then shows how it
 * ended: setProgressStart shrinks it to the circle (and ignores clicks), setProgressSuccess shows a
 * filled button with the success text, setProgressError a red one with the error text. Both end
 * states go back to the idle button (its own text) after RESULT_DURATION_MS, so the user can try
 * again. Only the indeterminate progress mode exists: the circle turns until the result comes.
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_COMPLETE = 2;
    public static final int STATE_ERROR = 3;

    /**
     * How long the success or error look stays before the idle button comes back.
     */
    public static final long RESULT_DURATION_MS = 1500L;

    private static final int ERROR_COLOR = 0xFFE53935;
    private static final float CORNER_RADIUS_DP = 4f;
    private static final float STROKE_WIDTH_DP = 3f;
    private static final long SWEEP_PERIOD_MS = 1000L;
    private static final float SWEEP_ANGLE = 270f;

    private final GradientDrawable mBackground = new GradientDrawable();
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mProgressBounds = new RectF();

    private int mState = STATE_IDLE;
    private boolean mIndeterminateProgressMode = false;
    @ColorInt
    private int mFilledColor = Color.GRAY;
    private CharSequence mIdleText;
    private float mCornerRadius;
    // The clickability the layout gave it, which the idle and error states keep.
    private boolean mClickable;

    private final Runnable mBackToIdle = new Runnable() {
        @Override
        public void run() {
            setState(STATE_IDLE);
        }
    };

    public CircularProgressButton(Context context) {
        super(context);
        init(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mCornerRadius = CORNER_RADIUS_DP * density;
        mClickable = isClickable();
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(STROKE_WIDTH_DP * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mIdleText = getText();
        mBackground.setCornerRadius(mCornerRadius);
        mBackground.setColor(mFilledColor);
        setBackground(mBackground);
        setAllCaps(false);
    }

    /**
     * Whether the progress circle turns on its own (true) or not at all (false); the app always
     * sets true.
     */
    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
    }

    public boolean getIndeterminateProgressMode() {
        return mIndeterminateProgressMode;
    }

    /**
     * Fills the idle and success button with the colour; the progress circle takes it too.
     */
    public void setFilledStyle(@ColorInt int color) {
        mFilledColor = color;
        applyStateLook();
    }

    @ColorInt
    public int getFilledStyle() {
        return mFilledColor;
    }

    public int getState() {
        return mState;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // While idle the text given is the button's own; the end states set theirs through super.
        if (mState == STATE_IDLE) {
            mIdleText = text;
        }
    }

    /**
     * The text shown while idle, also when the button is in another state now.
     */
    public void setIdleText(CharSequence idleText) {
        mIdleText = idleText;
        if (mState == STATE_IDLE) {
            superSetText(idleText);
        }
    }

    public void setProgressStart() {
        setState(STATE_PROGRESS);
    }

    public void setProgressSuccess() {
        setState(STATE_COMPLETE);
    }

    public void setProgressError() {
        setState(STATE_ERROR);
    }

    public void setProgressIdle() {
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        removeCallbacks(mBackToIdle);
        mState = state;
        applyStateLook();
        if (state == STATE_COMPLETE || state == STATE_ERROR) {
            postDelayed(mBackToIdle, RESULT_DURATION_MS);
        }
        invalidate();
    }

    private void applyStateLook() {
        // The background may still be unset while the parent constructor runs.
        if (mBackground == null) {
            return;
        }
        switch (mState) {
            case STATE_PROGRESS:
                mBackground.setColor(Color.TRANSPARENT);
                mBackground.setStroke(0, Color.TRANSPARENT);
                superSetText("");
                setClickable(false);
                break;
            case STATE_COMPLETE:
                mBackground.setColor(mFilledColor);
                superSetText(getContext().getString(R.string.CPB_COMPLETE_TEXT));
                setClickable(false);
                break;
            case STATE_ERROR:
                mBackground.setColor(ERROR_COLOR);
                superSetText(getContext().getString(R.string.CPB_ERROR_TEXT));
                setClickable(mClickable);
                break;
            case STATE_IDLE:
            default:
                mBackground.setColor(mFilledColor);
                superSetText(mIdleText);
                setClickable(mClickable);
                break;
        }
        mProgressPaint.setColor(mFilledColor);
    }

    private void superSetText(CharSequence text) {
        super.setText(text, BufferType.NORMAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState != STATE_PROGRESS) {
            super.onDraw(canvas);
            return;
        }
        float stroke = mProgressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mProgressBounds.set(left, top, left + size, top + size);
        float startAngle = 0f;
        if (mIndeterminateProgressMode) {
            startAngle = 360f * (SystemClock.uptimeMillis() % SWEEP_PERIOD_MS) / SWEEP_PERIOD_MS;
        }
        canvas.drawArc(mProgressBounds, startAngle, SWEEP_ANGLE, false, mProgressPaint);
        if (mIndeterminateProgressMode) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mBackToIdle);
        super.onDetachedFromWindow();
    }
}
