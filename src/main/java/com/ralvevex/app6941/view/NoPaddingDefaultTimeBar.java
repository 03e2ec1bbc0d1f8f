/*
 * Replaces the parent's drawing: onDraw paints the unplayed, buffered and played segments and the
 * scrubber across the full width without calling super.onDraw. The position, buffered position and
 * duration setters pass their values to the parent and keep copies that onDraw turns into
 * fractions of the width. The played colour drives all three segment paints, and the scrubber is
 * either a circle or an external drawable.
 */
package com.ralvevex.app6941.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Time bar that runs from the very left to the very right edge of the view (the default one keeps
 * a scrubber-wide gap at both ends) and can draw a drawable as its scrubber.
 */
public class NoPaddingDefaultTimeBar extends DefaultTimeBar {

    private static final int DEFAULT_PLAYED_COLOR = 0xFFFFFFFF;
    private static final float BAR_HEIGHT_DP = 3f;
    private static final float SCRUBBER_RADIUS_DP = 6f;

    private final Paint mPlayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBufferedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnplayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mScrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converted from dp once in the constructor, e.g. 3 dp and 6 dp become 6 px and 12 px at
     * density 2.
     */
    private final float mBarHeight;
    private final float mScrubberRadius;
    @Nullable
    private Drawable mScrubberDrawable;

    private long mPosition;
    private long mBufferedPosition;
    private long mDuration;

    public NoPaddingDefaultTimeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoPaddingDefaultTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mBarHeight = BAR_HEIGHT_DP * density;
        mScrubberRadius = SCRUBBER_RADIUS_DP * density;
        applyPlayedColor(DEFAULT_PLAYED_COLOR);
        mScrubberPaint.setColor(DEFAULT_PLAYED_COLOR);
    }

    /**
     * The played part takes the colour; the buffered and unplayed parts are lighter shades of it.
     */
    @Override
    public void setPlayedColor(int playedColor) {
        super.setPlayedColor(playedColor);
        applyPlayedColor(playedColor);
        invalidate();
    }

    @Override
    public void setScrubberColor(int scrubberColor) {
        super.setScrubberColor(scrubberColor);
        // Paint may not exist yet when the parent constructor calls this.
        if (mScrubberPaint != null) {
            mScrubberPaint.setColor(scrubberColor);
        }
        invalidate();
    }

    /**
     * Drawn centred on the position instead of the round scrubber; null brings the circle back.
     */
    public void setScrubberDrawable(@Nullable Drawable scrubberDrawable) {
        mScrubberDrawable = scrubberDrawable;
        invalidate();
    }

    @Override
    public void setPosition(long position) {
        super.setPosition(position);
        // onDraw reads this copy; the super call keeps the parent's value in step.
        mPosition = position;
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        super.setBufferedPosition(bufferedPosition);
        mBufferedPosition = bufferedPosition;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        mDuration = duration;
    }

    private void applyPlayedColor(int playedColor) {
        // If the parent constructor calls setPlayedColor, this runs before the paint fields are
        // initialised and they are still null.
        if (mPlayedPaint == null) {
            return;
        }
        int rgb = playedColor & 0x00FFFFFF;
        mPlayedPaint.setColor(playedColor);
        // Keeps the hue and swaps the alpha: played 0xFFFF0000 gives buffered 0xCCFF0000 (about 80
        // % opaque) and unplayed 0x33FF0000 (about 20 %).
        mBufferedPaint.setColor(0xCC000000 | rgb);
        mUnplayedPaint.setColor(0x33000000 | rgb);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0f;
        float right = getWidth();
        if (right <= left) {
            return;
        }
        float centerY = getHeight() / 2f;
        float top = centerY - mBarHeight / 2f;
        float bottom = centerY + mBarHeight / 2f;
        float playedX = left + (right - left) * fraction(mPosition);
        float bufferedX = left + (right - left) * fraction(mBufferedPosition);
        canvas.drawRect(left, top, right, bottom, mUnplayedPaint);
        // Drawn back to front so each segment covers the previous; the max keeps the buffered part
        // from ending before the played part.
        canvas.drawRect(left, top, Math.max(playedX, bufferedX), bottom, mBufferedPaint);
        canvas.drawRect(left, top, playedX, bottom, mPlayedPaint);
        if (mScrubberDrawable != null) {
            // An intrinsic size of -1 becomes 0 and a size of 1 halves to 0; either case falls
            // back to a square twice the scrubber radius.
            int halfWidth = Math.max(mScrubberDrawable.getIntrinsicWidth(), 0) / 2;
            int halfHeight = Math.max(mScrubberDrawable.getIntrinsicHeight(), 0) / 2;
            if (halfWidth == 0 || halfHeight == 0) {
                halfWidth = (int) mScrubberRadius;
                halfHeight = (int) mScrubberRadius;
            }
            // E.g. a 24×24 drawable at playedX 100 and centerY 20 gets bounds 88, 8, 112, 32.
            mScrubberDrawable.setBounds((int) playedX - halfWidth, (int) centerY - halfHeight,
                    (int) playedX + halfWidth, (int) centerY + halfHeight);
            mScrubberDrawable.draw(canvas);
        } else {
            canvas.drawCircle(playedX, centerY, mScrubberRadius, mScrubberPaint);
        }
    }

    private float fraction(long time) {
        // A zero or negative duration puts everything at the left edge instead of dividing by it.
        if (mDuration <= 0) {
            return 0f;
        }
        // Clamped so a position past the duration stays at the right edge; e.g. 30000 of 120000
        // gives 0.25, 100 px on a 400 px bar.
        return Math.max(0f, Math.min(1f, (float) time / mDuration));
    }
}
