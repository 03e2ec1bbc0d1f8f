package com.ralvevex.app6941.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that never scrolls its own content. With a movement method (links) and a max line
 * count, a plain TextView scrolls the text inside its bounds on touch or when maxLines changes;
 * this one keeps the first line at the top and lets the parent handle the height.
 */
public class NoScrollTextView extends AppCompatTextView {

    public NoScrollTextView(Context context) {
        super(context);
    }

    public NoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Intentionally empty: the content stays where the layout put it.
    }
}
