/*
 * Supplies the violet look of the shop by filling in AbstractShopTemplate's hooks with violet
 * layout ids, view holders, fragments and a gallery intent, while a few hooks reuse
 * Blueberry-named holders, layouts and fragments. Callers ask the template for a holder, adapter,
 * fragment or intent and get back the concrete violet type behind the abstract return type.
 * Buttons are styled from MenuController.getBrandColor() at the moment the init method is called.
 * The class holds no fields, so calls can come in any order.
 */
package com.ralvevex.app6941.model.template.violet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app6941.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app6941.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app6941.fragment.shop.finalize.refactor.VioletFinalizePurchaseFragment
import com.ralvevex.app6941.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app6941.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app6941.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app6941.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app6941.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app6941.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.model.shop.productdetails.Description
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app6941.recycler.OnUpdateListener
import com.ralvevex.app6941.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app6941.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app6941.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app6941.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app6941.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app6941.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app6941.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BaseDialogPickerViewHolder
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.DialogPickerBlueberryColorViewHolder
import com.ralvevex.app6941.recycler.holder.shop.dimensionpicker.DialogPickerVioletTextViewHolder
import com.ralvevex.app6941.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.inflate

import java.util.ArrayList

/**
 * Has no constructor arguments or state, so every result depends only on the arguments passed to
 * each hook.
 */
class VioletShopTemplate : AbstractShopTemplate() {

    /**
     * The same id is read by getProposeProductViewHolder, so changing it here also changes the
     * layout that holder inflates.
     */
    override fun proposeProductItemId(): Int {
        return R.layout.item_product_propose_violet
    }

    override fun shopCategoryLayoutItemId(): Int {
        return R.layout.item_category_violet
    }

    override fun aboutProductItemLayoutId(): Int {
        return R.layout.item_violet_about_product_details
    }

    override fun pickerAdapterValueItemLayoutId(): Int {
        return R.layout.item_violet_picker_value
    }

    override fun productIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_violet
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_discounted_product_violet
    }

    /**
     * The row view comes from parent.inflate with proposeProductItemId(), not from the passed
     * inflater, and the controller is handed to the holder for its own use.
     */
    override fun getProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): VioletProposeProductViewHolder {
        return VioletProposeProductViewHolder(parent.inflate(proposeProductItemId()), menuController)
    }

    /**
     * Internal categories get a plain name row held by the base holder; others get the image row,
     * whose layout is the same id as shopCategoryLayoutItemId(). For example, isInternalCategory =
     * true yields a BaseShopCategoryViewHolder over item_violet_category_name.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater?, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        if (isInternalCategory) {
            return BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        } else {
            return VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
        }
    }

    /**
     * The no-argument overload opens the top-level category list; the overload below opens one
     * given category full screen.
     */
    override fun createCategoriesFragment(): VioletShopCategoriesFragment {
        return VioletShopCategoriesFragment.newInstance()
    }

    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment {
        return VioletFullScreenShopCategoryFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment {
        return VioletProductListFragment.newInstance(category)
    }

    /**
     * Only the product id is passed, so the fragment itself must load the product from it.
     */
    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment {
        return VioletProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): VioletIngredientsListFragment {
        return VioletIngredientsListFragment.newInstance(productModel)
    }

    /**
     * The about-product screen is shared with the Blueberry look.
     */
    override fun createAboutProductFragment(aboutProductModels: ArrayList<Description>): BlueberryAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * The cart list is passed straight to newInstance; this template keeps no copy of it.
     */
    override fun createCartFragment(cart: ArrayList<ProductModel>): VioletCartFragment {
        return VioletCartFragment.newInstance(cart)
    }

    override fun createFinalizePurchaseFragment(cart: ArrayList<ProductModel>): VioletFinalizePurchaseFragment {
        return VioletFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    /**
     * The return type is inferred from newInstance, so it follows whatever that factory declares.
     */
    override fun createLoginDialogFragment() = BlueberryLoginDialogFragment.newInstance()

    /**
     * The continue-shopping button is left as inflated: this template adds no style or click
     * handling to it.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShopping: Button, menuController: MenuController) {
    }

    override fun initConfirmPickButton(button: Button, menuController: MenuController, resources: Resources) {
        // getDrawable can return null; the safe call then skips colorizeDrawable with the brand
        // color, and the next line sets the button background to null.
        val drawable = ContextCompat.getDrawable(button.context, R.drawable.background_violet_add_to_cart)
        drawable?.colorizeDrawable(menuController.getBrandColor())

        button.background = drawable
        button.setTextColor(Color.WHITE)
        // The label comes from the APPLY string resource, and turning off all-caps shows it with
        // the resource's own letter case.
        button.text = button.context.getString(R.string.APPLY)
        button.setAllCaps(false)
    }

    override fun getDialogPickerTextViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseDialogPickerViewHolder {
        // The text holder gets only the brand color as an int, not the controller, while the color
        // holder below gets neither.
        return DialogPickerVioletTextViewHolder(parent.inflate(R.layout.item_violet_picker_text), menuController.getBrandColor())
    }

    override fun getDialogPickerColorViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseDialogPickerViewHolder {
        return DialogPickerBlueberryColorViewHolder(parent.inflate(R.layout.item_blueberry_picker_color))
    }

    /**
     * Dimension holders take no controller, so they apply no brand color from this template.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        return BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        return BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))
    }

    override fun getCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: OnUpdateListener): BaseCartViewHolder {
        return VioletCartViewHolder(parent.inflate(R.layout.item_cart_violet), menuController, onUpdateListener)
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_violet
    }

    /**
     * The star projection lets callers use the adapter without knowing which item type
     * VioletProductAdapter binds.
     */
    override fun getProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return VioletProductAdapter(menuController)
    }

    /**
     * Dimension values are laid out in one horizontal row, not reversed, so the first value sits
     * at the start edge.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun initCartCheckoutButton(activity: Activity, checkoutButton: Button, menuController: MenuController) {
        // One state set that is an empty int array matches every view state, so pressed, focused
        // and disabled all get the same tint. For example, a brand color of 0xFF6A1B9A tints the
        // button that color in every state.
        val colorStateList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(menuController.getBrandColor()))
        // ViewCompat sets the tint through the support library rather than calling the View method
        // directly.
        ViewCompat.setBackgroundTintList(checkoutButton, colorStateList)
    }

    override fun getPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        // Unlike the other holders, this one uses the passed inflater with attachToRoot false, so
        // the row gets layout params from parent but is not added to it; the RecyclerView attaches
        // it later.
        return VioletPaymentTypeViewHolder(inflater.inflate(R.layout.item_payment_type_violet, parent, false), menuController)
    }

    /**
     * The file list and position are forwarded unchanged to the violet gallery activity's
     * createIntent.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: ArrayList<GeekFile>, position: Int): Intent {
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }
}
