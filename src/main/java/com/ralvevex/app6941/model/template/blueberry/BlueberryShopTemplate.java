/*
 * Supplies the "Blueberry" look for the shop by implementing every factory of
 * AbstractShopTemplate. Screen factories only forward their argument to the matching Blueberry
 * fragment's static newInstance, while the view holder factories inflate a Blueberry row layout
 * and wrap it in the matching holder. The MenuController's brand color is the one shared input for
 * styling: it colors the confirm-pick button, the picker text rows and the filled checkout
 * background. The empty-cart button is styled by calling the checkout-button method, so both stay
 * identical, and the category and propose-product holders inflate through their own id methods so
 * the id and the inflated layout cannot drift apart. The class keeps no state.
 */
package com.ralvevex.app6941.model.template.blueberry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.app6941.fragment.account.logindialog.BlueberryLoginDialogFragment;
import com.ralvevex.app6941.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app6941.fragment.shop.category.BlueberryShopCategoriesFragment;
import com.ralvevex.app6941.fragment.shop.finalize.BlueberryFinalizePurchaseFragment;
import com.ralvevex.app6941.fragment.shop.finalize.refactor.SuperBaseFinalizePurchaseFragment;
import com.ralvevex.app6941.fragment.shop.mycart.BaseCartFragment;
import com.ralvevex.app6941.fragment.shop.mycart.BlueberryCartFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.BlueberryProductDetailsFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app6941.fragment.shop.productlist.BaseProductListFragment;
import com.ralvevex.app6941.fragment.shop.productlist.BlueberryProductListFragment;
import com.ralvevex.app6941.fragment.shop.shoppingdialog.BaseShoppingDialogFragment;
import com.ralvevex.app6941.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment;
import com.ralvevex.app6941.fragment.shop.subproduct.BaseIngredientsListFragment;
import com.ralvevex.app6941.fragment.shop.subproduct.BlueberryIngredientsListFragment;
import com.ralvevex.app6941.model.file.geekFile.GeekFile;
import com.ralvevex.app6941.model.shop.ShopCategoryModel;
import com.ralvevex.app6941.model.shop.productdetails.Description;
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app6941.recycler.OnUpdateListener;
import com.ralvevex.app6941.recycler.adapter.shop.BlueberryProductAdapter;
import com.ralvevex.app6941.recycler.adapter.shop.FilterableProductsListAdapter;
import com.ralvevex.app6941.recycler.holder.payment.BasePaymentTypeViewHolder;
import com.ralvevex.app6941.recycler.holder.payment.BlueberryPaymentTypeViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.cart.BaseCartViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.cart.BlueberryCartViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.category.BaseShopCategoryViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BaseDialogPickerViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.DialogPickerBlueberryColorViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.DialogPickerBlueberryTextViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.productpropose.BaseProposeProductViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder;
import com.ralvevex.app6941.util.ColorButtonHelperKt;
import com.ralvevex.app6941.util.stylefactory.ButtonStyleFactoryKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no fields, so one instance can serve every screen; each call builds a new fragment,
 * holder, adapter or intent.
 */
public class BlueberryShopTemplate extends AbstractShopTemplate {

    /**
     * Screen factories below hand their argument to the Blueberry fragment's newInstance unchanged
     * and return it typed as the base class, so callers never see the Blueberry type.
     */
    @Override
    public BaseShopCategoriesFragment createCategoriesFragment() {
        return BlueberryShopCategoriesFragment.newInstance();
    }

    @Override
    public BaseShopCategoriesFragment createCategoriesFragment(ShopCategoryModel categoryModel) {
        return BlueberryShopCategoriesFragment.newInstance(categoryModel);
    }

    @Override
    public BaseProductListFragment createProductListFragment(ShopCategoryModel categoryModel) {
        return BlueberryProductListFragment.newInstance(categoryModel);
    }

    @Override
    public BaseProductDetailsFragment createProductDetailsFragment(int productId) {
        return BlueberryProductDetailsFragment.newInstance(productId);
    }

    @Override
    public BaseIngredientsListFragment createIngredientsListFragment(ProductModel productModel) {
        return BlueberryIngredientsListFragment.newInstance(productModel);
    }

    @Override
    public BaseAboutProductFragment createAboutProductFragment(ArrayList<Description> descriptions) {
        return BlueberryAboutProductFragment.newInstance(descriptions);
    }

    /**
     * The passed list becomes the cart content; the parameter name reflects its source, not a
     * filter applied here.
     */
    @Override
    public BaseCartFragment createCartFragment(ArrayList<ProductModel> localIngredientProducts) {
        return BlueberryCartFragment.newInstance(localIngredientProducts);
    }
    
    @Override
    public SuperBaseFinalizePurchaseFragment createFinalizePurchaseFragment(ArrayList<ProductModel> cartItems) {
        return BlueberryFinalizePurchaseFragment.newInstance(cartItems);
    }
    
    @Override
    public BaseShoppingDialogFragment createShoppingDialogFragment() {
        return BlueberryShoppingDialogFragment.newInstance();
    }

    @Override
    public BaseLoginDialogFragment createLoginDialogFragment() {
        return BlueberryLoginDialogFragment.newInstance();
    }

    @Override
    public void initConfirmPickButton(Button confirmPickButton, MenuController menuController, Resources resources) {
        // Only the brand color decides the result; it is read from the controller on every call,
        // so a changed brand color shows on the next call.
        ColorButtonHelperKt.colorizeButtons(menuController.getBrandColor(), confirmPickButton);
    }

    @Override
    public RecyclerView.LayoutManager getDimensionsLayoutManager(Context context) {
        // Horizontal and not reversed, so dimension options form one row that scrolls sideways,
        // first option at the start edge.
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public BaseDialogPickerViewHolder getDialogPickerTextViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController) {
        // attachToRoot is false: the parent only supplies layout params, and the RecyclerView adds
        // the row itself, which it cannot do if the view already has a parent.
        View v = inflater.inflate(R.layout.item_blueberry_picker_text, parent, false);
        // The text picker row gets the brand color at construction, while the color picker row
        // below is built without it.
        return new DialogPickerBlueberryTextViewHolder(v, menuController.getBrandColor());
    }

    @Override
    public BaseDialogPickerViewHolder getDialogPickerColorViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController) {
        View v = inflater.inflate(R.layout.item_blueberry_picker_color, parent, false);
        // Built from the view alone; its own brand color is not passed even though a controller is
        // available.
        return new DialogPickerBlueberryColorViewHolder(v);
    }

    @Override
    public BaseDimensionViewHolder getDimensionTextViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_blueberry_dimension_text, parent, false);
        return new BlueberryDimensionsTextViewHolder(v);
    }

    @Override
    public BaseDimensionViewHolder getDimensionColorViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_blueberry_dimension_color, parent, false);
        return new BlueberryDimensionsColorViewHolder(v);
    }

    @Override
    public BaseCartViewHolder getCartViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController,
                                                OnUpdateListener updateListener) {
        // The cart row receives both the controller and the update listener, so the holder can
        // call back to the list that owns it when the row changes.
        View v = inflater.inflate(R.layout.item_cart_blueberry, parent, false);
        return new BlueberryCartViewHolder(v, menuController, updateListener);
    }

    @Override
    public FilterableProductsListAdapter getProductListAdapter(MenuController menuController) {
        // A new adapter per call, holding the controller it was given.
        return new BlueberryProductAdapter(menuController);
    }

    @Override
    public void initCartCheckoutButton(Activity activity, Button checkoutButton, MenuController menuController) {
        // The background is built from the activity's resources and the current brand color,
        // giving a filled rounded shape in that color.
        checkoutButton.setBackground(ButtonStyleFactoryKt.filledRoundedButtonBg(activity.getResources(), menuController.getBrandColor()));
        // Text is always white, whatever the brand color is.
        checkoutButton.setTextColor(Color.WHITE);
    }

    @Override
    public void initCartEmptyLayout(Activity activity, Button openShopButton, MenuController menuController) {
        // Reuses the checkout styling, so any change to initCartCheckoutButton also changes the
        // empty-cart button.
        initCartCheckoutButton(activity, openShopButton, menuController);
    }

    @Override
    public BasePaymentTypeViewHolder getPaymentTypeViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController controller) {
        // Payment rows get the controller passed in, under the parameter name used by the base
        // method.
        View v = inflater.inflate(R.layout.item_payment_type_blueberry, parent, false);
        return new BlueberryPaymentTypeViewHolder(v, controller);
    }

    @Override
    public @LayoutRes int shopCategoryLayoutItemId() {
        return R.layout.item_shop_category_blueberry;
    }

    @Override
    public BaseShopCategoryViewHolder getShopCategoriesViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController,
                                                                  boolean isDarkTheme) {
        // Inflates through shopCategoryLayoutItemId rather than a literal, so overriding that id
        // in a subclass also changes what is inflated here.
        View v = inflater.inflate(shopCategoryLayoutItemId(), parent, false);
        // Only the view and controller reach the holder; the dark-theme flag is not passed on.
        return new BlueberryShopImageCategoryViewHolder(v, menuController);
    }

    @Override
    public @LayoutRes int proposeProductItemId() {
        return R.layout.item_product_propose;
    }

    @Override
    public BaseProposeProductViewHolder getProposeProductViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController) {
        // Same pattern as the category holder: the layout comes from proposeProductItemId, keeping
        // the id and the inflated row in step.
        View v = inflater.inflate(proposeProductItemId(), parent, false);
        return new BlueberryProposeProductViewHolder(v, menuController);
    }

    /**
     * Marked nullable, so a caller should check for null before starting the result.
     */
    @Nullable
    @Override
    public Intent createFullscreenImageGalleryIntent(@NotNull Context context, 
                                                     @NotNull ArrayList<GeekFile> images, int startImageIndex) {
        // The index and list are passed through without a bounds check here; any range handling
        // happens in createIntent.
        return EssentialFullscreenImageGalleryActivity.createIntent(context, images, startImageIndex);
    }

    @Override
    public @LayoutRes int aboutProductItemLayoutId() {
        // Row layout for one product description entry on the about-product screen.
        return R.layout.item_blueberry_about_product_details;
    }

    @Override
    public @LayoutRes int getDiscountedProductItemLayoutId(){
        // Row layout for a discounted product item.
        return R.layout.item_blueberry_discounted_product;
    }

    @Override
    public @LayoutRes int productIngredientsItemLayoutId() {
        // Row layout for one ingredient in the ingredients list.
        return R.layout.item_ingredient_blueberry;
    }
    
    @Override
    public @LayoutRes int getIngredientCartItemLayoutId() {
        // Row layout for an ingredient shown inside the cart.
        return R.layout.item_cart_ingredients_blueberry;
    }
    
    @Override
    public @LayoutRes int pickerAdapterValueItemLayoutId() {
        // Row layout for one value in the picker adapter; as with the ids above, whatever inflates
        // it must find the views its holder expects.
        return R.layout.item_picker_value;
    }
}
