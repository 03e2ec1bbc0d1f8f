/*
 * Base dialog fragment that, after the platform tears down its view, tells the presenter supplied
 * by the subclass to clean up.
 */
package com.ralvevex.app6941.base.dialogfragment;

import android.support.v4.app.DialogFragment;

import com.ralvevex.app6941.base.fragment.BasePresenter;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getPresenter().onDestroy();
    }

    protected abstract BasePresenter getPresenter();
}
