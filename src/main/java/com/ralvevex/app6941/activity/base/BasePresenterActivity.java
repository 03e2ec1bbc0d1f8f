/*
 * Destroys the subclass's presenter right after the activity's own onDestroy, so getPresenter must
 * still return it at that point.
 */
package com.ralvevex.app6941.activity.base;

import com.ralvevex.app6941.base.fragment.BasePresenter;

public abstract class BasePresenterActivity extends BaseActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }

    protected abstract BasePresenter getPresenter();

}
