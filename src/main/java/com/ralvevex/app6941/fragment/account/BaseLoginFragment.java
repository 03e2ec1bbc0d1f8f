package com.ralvevex.app6941.fragment.account;

import android.graphics.Color;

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
}
