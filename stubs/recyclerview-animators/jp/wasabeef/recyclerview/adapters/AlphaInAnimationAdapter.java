/*
 * Replacement for jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter (the "recyclerview-animators"
 * library; no registry serves a support-library version in this package): items fade in from
 * transparent as they are bound.
 */
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AlphaInAnimationAdapter extends AnimationAdapter {

    private static final float DEFAULT_FROM_ALPHA = 0f;

    private final float fromAlpha;

    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this(adapter, DEFAULT_FROM_ALPHA);
    }

    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, float fromAlpha) {
        super(adapter);
        this.fromAlpha = fromAlpha;
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", fromAlpha, 1f)};
    }
}
