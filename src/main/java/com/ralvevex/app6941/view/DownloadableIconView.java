/*
 * Wraps an icon in a frame with a Lottie download animation drawn over it, and keeps two flags,
 * downloading and downloaded. startDownloading plays the animation, and onAnimationUpdate keeps
 * jumping the progress back while the downloading flag is set, so the middle part repeats.
 * completeDownloading clears that flag without stopping playback, so the animation runs on to its
 * end. At the end, the overlay is hidden and the stored callback runs. cancelDownloading and
 * setIsDownloaded reset or set the state directly.
 */
package com.ralvevex.app6941.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app6941.R;

public class DownloadableIconView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Bounds of the repeated middle part, as fractions of animation progress from 0 to 1.
     */
    private static final float DOWNLOADING_START_VALUE = 0.18f;
    private static final float DOWNLOADING_END_VALUE = 0.82f;

    private ImageView mIconView;
    private LottieAnimationView mAnimationView;

    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;

    /**
     * Set by completeDownloading and run when progress reaches 1; it is never cleared, so it stays
     * set for later runs.
     */
    private Runnable mOnAnimationEnd = null;

    public DownloadableIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_downloadable_icon_view, this);
        setBackgroundResource(R.drawable.background_store_icon);
        mIconView = findViewById(R.id.icon);

        mAnimationView = findViewById(R.id.animation_view);
        mAnimationView.addAnimatorUpdateListener(this);
    }

    public void setAnimationProgress(float progress) {
        mAnimationView.setProgress(progress);
    }

    public void startDownloading() {
        // Repeat calls while the animation is already looping do nothing, and so do calls after a
        // download is marked done, so playback never restarts mid-loop.
        if (!mIsDownloading && !isDownloaded()) {
            mIsDownloading = true;
            mAnimationView.playAnimation();
        }
    }

    /**
     * The animation is not stopped here: once the flag is false, the next update past 0.82 is no
     * longer sent back and playback continues to 1.
     */
    public void completeDownloading(Runnable onAnimationEnd) {
        mIsDownloading = false;
        mIsDownloaded = true;
        mOnAnimationEnd = onAnimationEnd;
    }

    public void cancelDownloading() {
        mIsDownloading = false;
        mIsDownloaded = false;
        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(0);
    }

    /**
     * Only the flag and the overlay's visibility change; a running animation and the stored
     * callback are left as they are.
     */
    public void setIsDownloaded(boolean isDownloaded) {
        mIsDownloaded = isDownloaded;
        mAnimationView.setVisibility(isDownloaded ? GONE : VISIBLE);
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public ImageView iconView() {
        return mIconView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // loop the middle part of the animation while downloading is in progress
        if (mIsDownloading && value >= DOWNLOADING_END_VALUE) {
            mAnimationView.setProgress(DOWNLOADING_START_VALUE);
        }
        if (value >= 1) {
            mAnimationView.setVisibility(GONE);
            if (mOnAnimationEnd != null) {
                mOnAnimationEnd.run();
            }
        }
    }
}
