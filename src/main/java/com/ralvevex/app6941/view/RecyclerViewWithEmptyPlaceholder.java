package com.ralvevex.app6941.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows an empty view in its place while its adapter has no items. The check
 * runs when the adapter or the empty view is set and on every change the adapter reports.
 */
public class RecyclerViewWithEmptyPlaceholder extends RecyclerView {

    @Nullable
    private View mEmptyView;

    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewWithEmptyPlaceholder(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyPlaceholder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyPlaceholder(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        checkIfEmpty();
    }

    /**
     * The view shown instead of the list while the adapter is empty. Without an adapter nothing is
     * switched, so the layout's visibilities stay until an adapter is set.
     */
    public void setEmptyView(@Nullable View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        Adapter adapter = getAdapter();
        if (mEmptyView == null || adapter == null) {
            return;
        }
        boolean isEmpty = adapter.getItemCount() == 0;
        mEmptyView.setVisibility(isEmpty ? VISIBLE : GONE);
        setVisibility(isEmpty ? GONE : VISIBLE);
    }
}
