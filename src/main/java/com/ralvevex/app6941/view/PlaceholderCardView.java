/*
 * A card that shows a placeholder image from inflation on. hidePlaceholder removes it, and nothing
 * here shows it again.
 */
package com.ralvevex.app6941.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralvevex.app6941.R;

public class PlaceholderCardView extends CardView {

    private ImageView mPlaceHolder;

    public PlaceholderCardView(Context context) {
        super(context);
        init();
    }

    public PlaceholderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.content_image_placeholder, this);
        mPlaceHolder = (ImageView) findViewById(R.id.card_view_placeholder);
    }

    public void hidePlaceholder() {
        // GONE also frees the space the placeholder took in the layout.
        mPlaceHolder.setVisibility(View.GONE);
    }
}
