/*
 * Shows a product's selected option dimensions in a list and opens a bottom dialog for picking
 * values. initPicker stores the product, its dimension models and a listener. setupPickerMode must
 * then create the adapter before any update, selection check or showPicker call, because those
 * read the adapter. Each selection change goes through updateAvailableValue, which asks a helper
 * for the dimension models still available for the product and selection. It then passes them to
 * the adapter and any open dialog, and reports the resolved dimension to the listener for a price
 * update.
 */
package com.ralvevex.app6941.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app6941.model.shop.DimensionsModel;
import com.ralvevex.app6941.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app6941.model.shop.productdetails.option.Option;
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app6941.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app6941.util.Utils;
import com.ralvevex.app6941.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    /**
     * Callbacks passed into the picker dialog; updatePrice is also called by this view after each
     * recomputation.
     */
    public interface OnDimensionItemSelected {
        void onItemSelected(Option option, boolean isSelected);
        void onConfirmClicked(DialogFragment dialogFragment);

        void updatePrice(Dimension dimension);
    }

    private RecyclerView mProductDimensionsRecycler;
    private TextView mTitleTv;
    private BottomPickerDialog mBottomPickerDialog;
    /**
     * The same list object is cleared and refilled on every update rather than replaced, and this
     * object is what showPicker hands to the dialog.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;
    private List<DimensionsModel> mDimensionsModels;
    private DimensionsAdapter mDimensionsAdapter;
    private OnDimensionItemSelected mOnDimensionItemSelected;
    private ProductModel mProductModel;

    public ItemPickerView(Context context) {
        super(context);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = view.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = view.findViewById(R.id.choose_characteristic_tv);
        mAvailableDimensionValues = new ArrayList<>();
    }

    public void setTitle(String title) {
        // A null or empty title leaves the current text unchanged.
        if (!Utils.isEmptyOrNullString(title)) {
            mTitleTv.setText(title);
        }
    }
    
    public void setTitle(@StringRes int titleId) {
        setTitle(getContext().getString(titleId));
    }

    /**
     * Only stores references; nothing is shown or recomputed until setupPickerMode and an update
     * run.
     */
    public void initPicker(ProductModel productModel, List<DimensionsModel> dimensionsModels,
                           OnDimensionItemSelected dimensionItemSelectedListener) {
        mProductModel = productModel;
        mDimensionsModels = dimensionsModels;
        mOnDimensionItemSelected = dimensionItemSelectedListener;
    }

    /**
     * Creates a new adapter each time, so options selected in an earlier adapter are no longer
     * tracked.
     */
    public void setupPickerMode(AbstractShopTemplate template) {
        RecyclerView.LayoutManager dimensionLayoutManager = template.getDimensionsLayoutManager(getContext());
        mDimensionsAdapter = new DimensionsAdapter(template);
        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(dimensionLayoutManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean visible) {
        mTitleTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showPicker(FragmentManager fragmentManager) {
        // Each call builds a new dialog, and mBottomPickerDialog keeps only the latest, which
        // later updates refresh.
        mBottomPickerDialog = BottomPickerDialog.newInstance(mDimensionsModels,
                                                             mAvailableDimensionValues,
                                                             mOnDimensionItemSelected);
        mBottomPickerDialog.show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    public void updateAvailableValue(Option option,
                                     boolean isSelected,
                                     boolean isRestoreSelection) {
        // Read before the option is added or removed below; the available models are computed from
        // this list.
        ArrayList<Option> oldSelectedValues = mDimensionsAdapter.getSelectedOptions();
        mAvailableDimensionValues.clear();
        // With a null option the selection is left unchanged and only the available values and
        // price are refreshed.
        if (option != null) {
            mDimensionsAdapter.addOrRemoveOption(option, isSelected);
        }
        List<DimensionsModel> dimensionsModels =
                ProductDimensionsHelperKt.getDimensionsModels(mProductModel, oldSelectedValues);
        mAvailableDimensionValues.addAll(dimensionsModels);

        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, isRestoreSelection);
        if (mBottomPickerDialog != null) {
            mBottomPickerDialog.updateValues(mAvailableDimensionValues);
        }
        if (mOnDimensionItemSelected != null) {
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    /**
     * Adds every given option to the adapter, then recomputes from that same list, always
     * restoring the previous selection.
     */
    public void updateAvailableValue(ArrayList<Option> selectedOptions) {
        mAvailableDimensionValues.clear();
        mDimensionsAdapter.addAll(selectedOptions);

        List<DimensionsModel> dimensionsModels =
                ProductDimensionsHelperKt.getDimensionsModels(mProductModel, selectedOptions);
        mAvailableDimensionValues.addAll(dimensionsModels);

        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);
        if (mBottomPickerDialog != null) {
            mBottomPickerDialog.updateValues(mAvailableDimensionValues);
        }
        if (mOnDimensionItemSelected != null) {
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    /**
     * True only when each dimension title matches the name of a selected option. Example:
     * dimensions "Size" and "Color" with only "Size" selected give false. With no dimensions the
     * result is true.
     */
    public boolean isAllOptionsSelected() {
        List<String> allExistedOptions = getAllExistedOptions();
        for (String option : allExistedOptions) {
            if (!isOptionSelected(option)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOptionSelected(String option) {
        // Linear scan that matches a selected option's name against a dimension title by exact,
        // case-sensitive equality.
        for (Option selectedOption : mDimensionsAdapter.getSelectedOptions()) {
            if (selectedOption.getName().equals(option)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getAllExistedOptions() {
        List<String> allOptions = new ArrayList<>();
        for (DimensionsModel dimensionsModel : mDimensionsModels) {
            allOptions.add(dimensionsModel.getTitle());
        }
        return allOptions;
    }
    
    /**
     * Resolves the product dimension that matches the adapter's current selection.
     */
    public Dimension getSelectedDimension() {
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel, mDimensionsAdapter.getSelectedOptions());
    }
}
