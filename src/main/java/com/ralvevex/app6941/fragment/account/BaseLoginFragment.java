package com.ralvevex.app6941.fragment.account;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.ralvevex.app6941.base.fragment.BaseFragment;
import com.ralvevex.app6941.base.fragment.BasePresenter;

/**
 * Holds shared styling fields for login screens; there is no presenter, so getPresenter returns
 * null.
 */
public abstract class BaseLoginFragment extends BaseFragment {

    protected int suffixPaintFlag;

    protected int suffixColor = Color.WHITE;

    protected int brandColor;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * The fragment's view, which the login screens read after onCreateView. The support library of
     * this build has no Fragment.requireView(), so it is given here.
     */
    @NonNull
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view yet");
        }
        return view;
    }
}
