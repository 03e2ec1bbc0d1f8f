/*
 * A scroll container for loading and empty states, with a progress spinner, a text message and an
 * empty-search-results panel. Each show method makes one of the three visible and hides the other
 * two. Until one is called, visibility is as set in the layout.
 */
package com.ralvevex.app6941.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import timber.log.Timber;

public class PlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private TextView mTextView;
    private LinearLayout mEmptySearchResults;

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Debug log on every construction.
        Timber.d("init");
        View layout = inflate(getContext(), R.layout.placeholder_layout, this);
        mProgressBar = layout.findViewById(R.id.centered_progressbar);
        mTextView = layout.findViewById(R.id.no_items_holder);
        mEmptySearchResults = layout.findViewById(R.id.content_no_results);
        // Stretches the content to the full viewport height when it is shorter, so the layout can
        // place its views against the whole visible area.
        setFillViewport(true);
    }

    /**
     * Colors only the spinner; the text and the empty-results panel are unchanged.
     */
    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void showText() {
        mTextView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mEmptySearchResults.setVisibility(View.GONE);
    }

    public void showLoading() {
        mTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptySearchResults.setVisibility(View.GONE);
    }

    public void showEmptySearchResults() {
        mTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mEmptySearchResults.setVisibility(View.VISIBLE);
    }
}
