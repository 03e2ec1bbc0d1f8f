// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no Maven registry serves at a 2.9-era
// version (only 2.14+, whose API dropped ExoPlayerFactory/ExtractorMediaSource and whose UI needs AndroidX).
// The player takes its media and reports state, play/pause, position and end; it decodes and renders nothing.
//
// DefaultTimeBar: a thin bar (unplayed, buffered and played parts) with a round scrubber at the position.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the bar only: there is no touch or key handling and no scrub listener, so unlike the
 * library's DefaultTimeBar, the user can't drag the scrubber to seek.
 */
public class DefaultTimeBar extends View {

    private static final int DEFAULT_PLAYED_COLOR = 0xFFFFFFFF;

    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bufferedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unplayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float scrubberRadius;

    private long position;
    private long bufferedPosition;
    private long duration;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = 4 * density;
        scrubberRadius = 6 * density;
        int played = DEFAULT_PLAYED_COLOR;
        int scrubber = 0;
        int buffered = 0;
        int unplayed = 0;
        boolean hasScrubber = false;
        boolean hasBuffered = false;
        boolean hasUnplayed = false;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DefaultTimeBar, 0, 0);
            try {
                played = a.getColor(R.styleable.DefaultTimeBar_played_color, played);
                hasScrubber = a.hasValue(R.styleable.DefaultTimeBar_scrubber_color);
                scrubber = a.getColor(R.styleable.DefaultTimeBar_scrubber_color, 0);
                hasBuffered = a.hasValue(R.styleable.DefaultTimeBar_buffered_color);
                buffered = a.getColor(R.styleable.DefaultTimeBar_buffered_color, 0);
                hasUnplayed = a.hasValue(R.styleable.DefaultTimeBar_unplayed_color);
                unplayed = a.getColor(R.styleable.DefaultTimeBar_unplayed_color, 0);
            } finally {
                a.recycle();
            }
        }
        playedPaint.setColor(played);
        scrubberPaint.setColor(hasScrubber ? scrubber : 0xFF000000 | played);
        bufferedPaint.setColor(hasBuffered ? buffered : 0xCC000000 | (played & 0x00FFFFFF));
        unplayedPaint.setColor(hasUnplayed ? unplayed : 0x33000000 | (played & 0x00FFFFFF));
    }

    public void setPlayedColor(int playedColor) {
        playedPaint.setColor(playedColor);
        invalidate();
    }

    public void setScrubberColor(int scrubberColor) {
        scrubberPaint.setColor(scrubberColor);
        invalidate();
    }

    public void setBufferedColor(int bufferedColor) {
        bufferedPaint.setColor(bufferedColor);
        invalidate();
    }

    public void setUnplayedColor(int unplayedColor) {
        unplayedPaint.setColor(unplayedColor);
        invalidate();
    }

    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        invalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height it asks for is the scrubber's diameter plus padding, while the library's bar
        // asks for a taller touch target.
        int wanted = (int) Math.ceil(2 * scrubberRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + scrubberRadius;
        float right = getWidth() - getPaddingRight() - scrubberRadius;
        if (right <= left) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - barHeight / 2;
        float bottom = centerY + barHeight / 2;
        float playedX = left + (right - left) * fraction(position);
        float bufferedX = left + (right - left) * fraction(bufferedPosition);
        canvas.drawRect(left, top, right, bottom, unplayedPaint);
        canvas.drawRect(left, top, Math.max(playedX, bufferedX), bottom, bufferedPaint);
        canvas.drawRect(left, top, playedX, bottom, playedPaint);
        canvas.drawCircle(playedX, centerY, scrubberRadius, scrubberPaint);
    }

    private float fraction(long time) {
        if (duration <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (float) time / duration));
    }
}
