/*
 * Dialog fragments that extend this class all use the DialogAnimation style as their theme through
 * getTheme.
 */
package com.ralvevex.app6941.view;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.base.dialogfragment.BaseDialogFragment;

public abstract class AnimatedDialogFragment extends BaseDialogFragment {

    @Override
    public int getTheme() {
        return R.style.DialogAnimation;
    }
}
