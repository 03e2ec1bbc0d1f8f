/*
 * Declares the contract for one visual shop variant: a subclass supplies the fragments for each
 * shop screen, the RecyclerView view holders and adapters, the styling of several buttons, and the
 * layout resource ids that those holders and screens use. Every member except
 * getShopCategoriesAdapter is abstract, so a concrete template must decide each piece, and callers
 * holding an AbstractShopTemplate get a consistent set of screens and items without naming the
 * variant. Several methods take a MenuController, which the concrete template reads from, for
 * example for the brand color.
 */
package com.ralvevex.app6941.model.template.abstracttemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.app6941.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app6941.fragment.shop.finalize.refactor.SuperBaseFinalizePurchaseFragment;
import com.ralvevex.app6941.fragment.shop.mycart.BaseCartFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app6941.fragment.shop.productlist.BaseProductListFragment;
import com.ralvevex.app6941.fragment.shop.shoppingdialog.BaseShoppingDialogFragment;
import com.ralvevex.app6941.fragment.shop.subproduct.BaseIngredientsListFragment;
import com.ralvevex.app6941.model.file.geekFile.GeekFile;
import com.ralvevex.app6941.model.shop.ShopCategoryModel;
import com.ralvevex.app6941.model.shop.productdetails.Description;
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app6941.recycler.OnUpdateListener;
import com.ralvevex.app6941.recycler.adapter.shop.FilterableProductsListAdapter;
import com.ralvevex.app6941.recycler.adapter.shop.ShopCategoryAdapter;
import com.ralvevex.app6941.recycler.holder.payment.BasePaymentTypeViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.cart.BaseCartViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.category.BaseShopCategoryViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BaseDialogPickerViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder;
import com.ralvevex.app6941.recycler.holder.shop.productpropose.BaseProposeProductViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless factory contract; it has no fields, so an instance can be reused for any number of
 * calls in any order.
 */
public abstract class AbstractShopTemplate {

    /**
     * The no-argument overload builds the top-level category screen; the overload below opens the
     * categories below one given category.
     */
    public abstract BaseShopCategoriesFragment createCategoriesFragment();

    public abstract BaseShopCategoriesFragment createCategoriesFragment(ShopCategoryModel categoryModel);

    public abstract BaseProductListFragment createProductListFragment(ShopCategoryModel categoryModel);

    /**
     * The product is identified only by its id here, so the returned fragment is responsible for
     * obtaining the product itself.
     */
    public abstract BaseProductDetailsFragment createProductDetailsFragment(int productId);

    public abstract BaseIngredientsListFragment createIngredientsListFragment(ProductModel productModel);

    public abstract BaseAboutProductFragment createAboutProductFragment(ArrayList<Description> descriptions);

    /**
     * The list passed in becomes the cart content shown by the returned fragment; the same
     * product-model type is used for the purchase step below.
     */
    public abstract BaseCartFragment createCartFragment(ArrayList<ProductModel> localIngredientProducts);

    public abstract SuperBaseFinalizePurchaseFragment createFinalizePurchaseFragment(ArrayList<ProductModel> cartItems);

    public abstract BaseShoppingDialogFragment createShoppingDialogFragment();

    public abstract BaseLoginDialogFragment createLoginDialogFragment();

    /**
     * Styles an existing button rather than creating one; the caller keeps ownership of the view.
     */
    public abstract void initConfirmPickButton(Button confirmPickButton, MenuController menuController, Resources resources);

    /**
     * Decides how the dimension options are laid out in their list, such as orientation.
     */
    public abstract RecyclerView.LayoutManager getDimensionsLayoutManager(Context context);

    /**
     * Text and color picker rows have separate holder factories so each can inflate its own
     * layout.
     */
    public abstract BaseDialogPickerViewHolder getDialogPickerTextViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                                             MenuController menuController);

    public abstract BaseDialogPickerViewHolder getDialogPickerColorViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                                              MenuController menuController);

    public abstract BaseDimensionViewHolder getDimensionTextViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract BaseDimensionViewHolder getDimensionColorViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract BaseCartViewHolder getCartViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController,
                                                         OnUpdateListener updateListener);

    /**
     * Returns the adapter for the product list screen; unlike the category adapter there is no
     * shared default, so each variant picks its own adapter class.
     */
    public abstract FilterableProductsListAdapter getProductListAdapter(MenuController menuController);

    public abstract void initCartCheckoutButton(Activity activity, Button checkoutButton, MenuController menuController);

    /**
     * Styles the button offered when the cart is empty; a variant may reuse its checkout styling
     * for it.
     */
    public abstract void initCartEmptyLayout(Activity activity, Button openShopButton, MenuController menuController);

    public abstract BasePaymentTypeViewHolder getPaymentTypeViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController controller);

    /**
     * Layout id for one category row, kept separate from getShopCategoriesViewHolder so that code
     * needing only the id can use it.
     */
    public abstract @LayoutRes int shopCategoryLayoutItemId();

    public abstract BaseShopCategoryViewHolder getShopCategoriesViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController, boolean isDarkTheme);

    /**
     * The only concrete member, so subclasses inherit this adapter unless they override it; both
     * arguments are passed straight to the adapter's constructor.
     */
    public ShopCategoryAdapter getShopCategoriesAdapter(MenuController menuController, boolean isDarkTheme) {
        return new ShopCategoryAdapter(menuController, isDarkTheme);
    }

    public abstract @LayoutRes int proposeProductItemId();

    public abstract BaseProposeProductViewHolder getProposeProductViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController);

    /**
     * Builds, but does not start, the intent for the fullscreen gallery; startImageIndex selects
     * which of the given images is shown first.
     */
    public abstract Intent createFullscreenImageGalleryIntent(@NotNull Context context,
                                                              @NotNull ArrayList<GeekFile> images,
                                                              int startImageIndex);

    public abstract @LayoutRes int getDiscountedProductItemLayoutId();

    public abstract @LayoutRes int aboutProductItemLayoutId();

    public abstract @LayoutRes int productIngredientsItemLayoutId();

    public abstract @LayoutRes int getIngredientCartItemLayoutId();

    public abstract @LayoutRes int pickerAdapterValueItemLayoutId();
}
