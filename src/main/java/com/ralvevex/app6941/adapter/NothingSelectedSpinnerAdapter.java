/*
 * Wraps another SpinnerAdapter and adds a placeholder row at position 0 that shows nothingText.
 * Every wrapped item is shifted down by EXTRA. Position translation happens in getView,
 * getDropDownView, getItem and getItemId, and isEnabled keeps the placeholder from being chosen.
 * Rows built here are restyled with a Montserrat font, a fixed color and size. Count and item
 * views are shifted by one, while observers and stable ids are delegated to the wrapped adapter,
 * so its change notifications reach the spinner directly.
 */
package com.ralvevex.app6941.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.util.MeasureUtilsKt;

public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    protected SpinnerAdapter adapter;
    protected LayoutInflater layoutInflater;
    protected Context context;
    protected int nothingSelectedLayout;
    protected int nothingSelectedDropdownLayout;
    protected Typeface font;
    protected String nothingText;

    /**
     * Offset between spinner and wrapped positions: wrapped position = position - EXTRA, so
     * spinner row 3 is wrapped item 2.
     */
    protected static final int EXTRA = 1;
    protected static final int FONT_SIZE = 14;
    protected static final int HORIZONTAL_PADDING = 16;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, Context context, String nothingText) {
        // A dropdown layout of -1 makes the placeholder a blank View in the dropdown list.
        this(spinnerAdapter, nothingSelectedLayout, -1, context, nothingText);
    }

    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout,
                                         int nothingSelectedDropdownLayout, Context context, String nothingText) {
        this.adapter = spinnerAdapter;
        this.context = context;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
        layoutInflater = LayoutInflater.from(context);
        // The font is loaded from assets once per adapter; the asset must exist at this path.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat/Montserrat-Regular.ttf");
        this.nothingText = nothingText;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView txtSelected;
        View view;
        // Position 0 inflates the placeholder layout, which must contain a TextView with id text1
        // to receive nothingText.
        if (position == 0) {
            view = getNothingSelectedView(parent);
            txtSelected = (TextView) view.findViewById(android.R.id.text1);
            txtSelected.setText(nothingText);
        } else {
            // convertView is passed as null, so the wrapped adapter builds a new view on every
            // call.
            view = adapter.getView(position - EXTRA, null, parent);
            txtSelected = (TextView) view.findViewById(android.R.id.text1);
        }

        // Left padding is cleared for both the placeholder and the wrapped rows; the other sides
        // are kept.
        view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        txtSelected.setTypeface(font);
        txtSelected.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey));
        // setTextSize with a plain number uses scaled pixels.
        txtSelected.setTextSize(FONT_SIZE);
        return view;
    }

    protected View getNothingSelectedView(ViewGroup parent) {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return (nothingSelectedDropdownLayout == -1) ? new View(context) :
                    getNothingSelectedDropdownView(parent);
        }
        View dropDownView = adapter.getDropDownView(position - EXTRA, null, parent);
        TextView txt = (TextView) dropDownView.findViewById(android.R.id.text1);
        txt.setTypeface(font);
        txt.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey));
        // Horizontal padding of HORIZONTAL_PADDING dp, converted with dp2px, goes on the text
        // view; top and bottom padding are copied from the row view.
        txt.setPadding(MeasureUtilsKt.dp2px(context.getResources(), HORIZONTAL_PADDING), dropDownView.getPaddingTop(),
                MeasureUtilsKt.dp2px(context.getResources(), HORIZONTAL_PADDING), dropDownView.getPaddingBottom());
        txt.setTextSize(FONT_SIZE);
        return dropDownView;
    }

    protected View getNothingSelectedDropdownView(ViewGroup parent) {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false);
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // An empty wrapped adapter yields 0, so no placeholder is shown; 3 wrapped items yield 4
        // rows.
        return count == 0 ? 0 : (count + EXTRA);
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public long getItemId(int position) {
        // The placeholder gets id 0 - EXTRA, that is -1; other ids come from the wrapped adapter
        // at the shifted position.
        return position >= EXTRA ? adapter.getItemId(position - EXTRA) : position - EXTRA;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the placeholder is disabled, so it cannot be picked from the dropdown.
        return position != 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 0, and getViewTypeCount returns EXTRA, which is 1.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return EXTRA;
    }
}
