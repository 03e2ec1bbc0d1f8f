/*
 * Fragment base that calls onDestroy on the subclass's presenter right after the superclass
 * destroys the view.
 */
package com.ralvevex.app6941.base.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getPresenter().onDestroy();
    }

    protected abstract BasePresenter getPresenter();
}
