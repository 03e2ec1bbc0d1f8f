/*
 * Supplies the Substance variant of the shop screens by answering the factory calls declared in
 * AbstractShopTemplate: fragments, recycler view holders, an adapter, layout resource ids, button
 * styling and a gallery intent, each returned under the base type the caller expects. The class
 * keeps no fields, so every method works only from its arguments and static resources. Styling
 * follows the brand gradient read from the MenuController passed in, either as a button background
 * or as the first gradient color handed to picker holders. A few methods reuse others: the
 * category and propose holders inflate the ids from their layout id methods, and the empty cart
 * layout reuses the checkout button styling.
 */
package com.ralvevex.app6941.model.template.substance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.app6941.fragment.account.logindialog.SubstanceLoginDialogFragment;
import com.ralvevex.app6941.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app6941.fragment.shop.category.SubstanceShopCategoriesFragment;
import com.ralvevex.app6941.fragment.shop.finalize.SubstanceFinalizePurchaseFragment;
import com.ralvevex.app6941.fragment.shop.finalize.refactor.SuperBaseFinalizePurchaseFragment;
import com.ralvevex.app6941.fragment.shop.mycart.BaseCartFragment;
import com.ralvevex.app6941.fragment.shop.mycart.SubstanceCartFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.SubstanceProductDetailsFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app6941.fragment.shop.productlist.BaseProductListFragment;
import com.ralvevex.app6941.fragment.shop.productlist.SubstanceProductListFragment;
import com.ralvevex.app6941.fragment.shop.shoppingdialog.BaseShoppingDialogFragment;
import com.ralvevex.app6941.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment;
import com.ralvevex.app6941.fragment.shop.subproduct.BaseIngredientsListFragment;
import com.ralvevex.app6941.fragment.shop.subproduct.SubstanceIngredientsListFragment;
import com.ralvevex.app6941.model.file.geekFile.GeekFile;
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradientXKt;
import com.ralvevex.app6941.model.shop.ShopCategoryModel;
import com.ralvevex.app6941.model.shop.productdetails.Description;
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app6941.recycler.OnUpdateListener;
import com.ralvevex.app6941.recycler.adapter.shop.FilterableProductsListAdapter;
import com.ralvevex.app6941.recycler.adapter.shop.SubstanceProductAdapter;
import com.ralvevex.app6941.recycler.holder.payment.BasePaymentTypeViewHolder;
import com.ralvevex.app6941.recycler.holder.payment.SubstancePaymentTypeViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.cart.BaseCartViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.cart.SubstanceCartViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.category.BaseShopCategoryViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BaseDialogPickerViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.DialogPickerSubstanceColorViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.DialogPickerSubstanceTextViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.productpropose.BaseProposeProductViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder;
import com.ralvevex.app6941.util.stylefactory.ButtonStyleFactoryKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubstanceShopTemplate extends AbstractShopTemplate {

    @Override
    public BaseShopCategoriesFragment createCategoriesFragment() {
        // Overload without a category; the fragment is created with no category, while the
        // overload below hands a category to the same fragment class.
        return SubstanceShopCategoriesFragment.newInstance();
    }

    @Override
    public BaseShopCategoriesFragment createCategoriesFragment(ShopCategoryModel category) {
        // Same fragment class as the no-argument overload, so both paths differ only in the
        // category given to newInstance.
        return SubstanceShopCategoriesFragment.newInstance(category);
    }

    @Override
    public BaseProductListFragment createProductListFragment(ShopCategoryModel category) {
        return SubstanceProductListFragment.newInstance(category);
    }

    @Override
    public BaseProductDetailsFragment createProductDetailsFragment(int productId) {
        // Only the product id is passed, so the details fragment receives an id rather than a
        // ProductModel from this template.
        return SubstanceProductDetailsFragment.newInstance(productId);
    }

    @Override
    public BaseIngredientsListFragment createIngredientsListFragment(ProductModel parentProduct) {
        // The parent product is handed on so the ingredients list fragment is built for that one
        // product.
        return SubstanceIngredientsListFragment.newInstance(parentProduct);
    }

    @Override
    public BaseAboutProductFragment createAboutProductFragment(ArrayList<Description> descriptions) {
        // The description list is passed through unchanged as the argument to newInstance.
        return SubstanceAboutProductFragment.newInstance(descriptions);
    }

    @Override
    public BaseCartFragment createCartFragment(ArrayList<ProductModel> cartItems) {
        // Cart items go straight into the fragment factory; this method makes no copy and does no
        // check for an empty list.
        return SubstanceCartFragment.newInstance(cartItems);
    }

    @Override
    public SuperBaseFinalizePurchaseFragment createFinalizePurchaseFragment(ArrayList<ProductModel> cartItems) {
        // Returned under SuperBaseFinalizePurchaseFragment, the type the abstract template
        // declares, with the cart items passed as given.
        return SubstanceFinalizePurchaseFragment.newInstance(cartItems);
    }

    @Override
    public BaseShoppingDialogFragment createShoppingDialogFragment() {
        return SubstanceShoppingDialogFragment.newInstance();
    }

    @Override
    public BaseLoginDialogFragment createLoginDialogFragment() {
        return SubstanceLoginDialogFragment.newInstance();
    }

    @Override
    public int pickerAdapterValueItemLayoutId() {
        // Unlike the other layout ids here, this one is the item_picker_value layout rather than a
        // Substance-named one.
        return R.layout.item_picker_value;
    }

    @Override
    public int productIngredientsItemLayoutId() {
        return R.layout.item_ingredient_substance;
    }

    @Override
    public void initConfirmPickButton(Button button, MenuController menu, Resources resources) {
        // Only the background is set from the brand gradient; text color is left to the layout,
        // whereas the checkout button below also sets white text.
        button.setBackground(ButtonStyleFactoryKt.substanceButtonBg(resources, menu.getBrandGradient()));
    }

    @Override
    public RecyclerView.LayoutManager getDimensionsLayoutManager(Context context) {
        // Dimension values are laid out in a grid of three columns, so seven values fill two full
        // rows and one cell of a third.
        return new GridLayoutManager(context, 3);
    }

    @Override
    public BaseDialogPickerViewHolder getDialogPickerTextViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menu) {
        // attachToRoot is false because the RecyclerView adds holder views itself; inflating with
        // true would also attach the view to the parent here.
        View layoutView = inflater.inflate(R.layout.item_substance_picker_text, parent, false);
        // The holder gets only the first color of the brand gradient array, so the gradient must
        // yield at least one color or the index throws ArrayIndexOutOfBoundsException.
        return new DialogPickerSubstanceTextViewHolder(layoutView, BrandGradientXKt.colors(menu.getBrandGradient())[0]);
    }

    @Override
    public BaseDialogPickerViewHolder getDialogPickerColorViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menu) {
        View layoutView = inflater.inflate(R.layout.item_substance_picker_color, parent, false);
        // Same first-color rule as the text picker holder; the text and color pickers differ only
        // in layout and holder class.
        return new DialogPickerSubstanceColorViewHolder(layoutView, BrandGradientXKt.colors(menu.getBrandGradient())[0]);
    }

    @Override
    public BaseDimensionViewHolder getDimensionTextViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View layoutView = inflater.inflate(R.layout.item_substance_dimension_text, parent, false);
        // Dimension holders take no MenuController, so unlike the picker holders they get no brand
        // color from this template.
        return new SubstanceDimensionTextViewHolder(layoutView);
    }

    @Override
    public BaseDimensionViewHolder getDimensionColorViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View layoutView = inflater.inflate(R.layout.item_substance_dimension_color, parent, false);
        return new SubstanceDimensionColorViewHolder(layoutView);
    }

    @Override
    public int aboutProductItemLayoutId() {
        return R.layout.item_substance_about_product_details;
    }

    @Override
    public BaseCartViewHolder getCartViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menu, OnUpdateListener listener) {
        View layoutView = inflater.inflate(R.layout.item_cart_substance, parent, false);
        // The menu and the update listener go to the holder unchanged; this method keeps neither.
        return new SubstanceCartViewHolder(layoutView, menu, listener);
    }

    @Override
    public int getIngredientCartItemLayoutId() {
        return R.layout.item_cart_ingredients_substance;
    }

    @Override
    public FilterableProductsListAdapter getProductListAdapter(MenuController menu) {
        // A new adapter is made on each call, with the menu as its only argument.
        return new SubstanceProductAdapter(menu);
    }

    @Override
    public void initCartCheckoutButton(Activity activity, Button checkoutButton, MenuController menu) {
        // Background uses the same substanceButtonBg style as the confirm pick button, built from
        // the activity's resources.
        checkoutButton.setBackground(ButtonStyleFactoryKt.substanceButtonBg(activity.getResources(), menu.getBrandGradient()));
        // White text is set here, which initConfirmPickButton does not do, so the two buttons
        // share a background but not a label color.
        checkoutButton.setTextColor(Color.WHITE);
    }

    @Override
    public void initCartEmptyLayout(Activity activity, Button checkoutButton, MenuController menu) {
        // The empty-cart state styles its button exactly like the checkout button, so any change
        // to initCartCheckoutButton applies here too.
        initCartCheckoutButton(activity, checkoutButton, menu);
    }

    @Override
    public BasePaymentTypeViewHolder getPaymentTypeViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menu) {
        View layoutView = inflater.inflate(R.layout.item_payment_type_substance, parent, false);
        return new SubstancePaymentTypeViewHolder(layoutView, menu);
    }

    @Override
    public int getDiscountedProductItemLayoutId() {
        return R.layout.item_substance_discounted_product;
    }

    @Override
    public BaseShopCategoryViewHolder getShopCategoriesViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                                  MenuController menu, boolean mainMenu) {
        // mainMenu is not used; the layout comes from shopCategoryLayoutItemId, so a subclass
        // overriding that id changes this holder's layout as well.
        View layoutView = inflater.inflate(shopCategoryLayoutItemId(), parent, false);
        return new SubstanceShopImageCategoryViewHolder(layoutView, menu);
    }

    @Override
    public int shopCategoryLayoutItemId() {
        return R.layout.item_shop_category_substance;
    }

    @Override
    public int proposeProductItemId() {
        return R.layout.item_product_propose;
    }

    @Override
    public BaseProposeProductViewHolder getProposeProductViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menu) {
        // Layout is read through proposeProductItemId, so overriding that method also changes what
        // this holder inflates.
        View layoutView = inflater.inflate(proposeProductItemId(), parent, false);
        return new SubstanceProposeProductViewHolder(layoutView, menu);
    }

    @Nullable
    @Override
    public Intent createFullscreenImageGalleryIntent(@NotNull Context context, @NotNull ArrayList<GeekFile> imageFiles, int imageIndex) {
        // Although the method is declared Nullable, this implementation delegates to
        // EssentialFullscreenImageGalleryActivity, passing the context, image list and image index
        // unchanged.
        return EssentialFullscreenImageGalleryActivity.createIntent(context, imageFiles, imageIndex);
    }
}
