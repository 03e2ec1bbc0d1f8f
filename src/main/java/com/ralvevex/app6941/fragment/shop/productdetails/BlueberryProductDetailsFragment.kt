/*
 * Product details screen in the Blueberry style on top of the shared product details fragment.
 * onViewCreated wires the toolbar, the picker title, the button tint and the click handlers. When
 * onProductReceived runs, the ingredients row, the photo pager and the description are filled from
 * productModel. The base gets two wishlist icons: the plain one is cached, while the pressed one
 * is loaded and tinted with the brand color on every read.
 */
package com.ralvevex.app6941.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.adapter.PhotosAdapter
import com.ralvevex.app6941.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app6941.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app6941.util.preventMultipleClick
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app6941.util.extension.android.isRtl
import com.ralvevex.app6941.util.extension.android.setVisible

import kotlinx.android.synthetic.main.fragment_product_details_blueberry.*

import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {

    companion object {
        @JvmStatic
        fun newInstance(productId: Int): BlueberryProductDetailsFragment {
            val fragment = BlueberryProductDetailsFragment()
            // getArgumentsBundle is an instance member, so it is called on the new fragment before
            // its bundle is attached.
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }

        val TAG: String = BlueberryProductDetailsFragment::class.java.simpleName!!

        private const val LTR_VIEWPAGER_ROTATION_DEGREES: Float = 0f
        private const val RTL_VIEWPAGER_ROTATION_DEGREES: Float = 180f
    }

    /**
     * Created once on first read; context!! throws if the fragment is not yet attached at that
     * point.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance)
    }

    override fun isPickerVisible() = true

    /**
     * Unlike wishIcon, this getter loads and tints the drawable on every read instead of caching
     * it, so each read uses the current brand color.
     */
    override val wishPressedIcon: Drawable?
        get() = ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_pressed)
                ?.apply {
                    this.colorizeDrawable(menuController.brandColor)
                }

    override fun setCurrentItem(position: Int) {
        productsViewPager.currentItem = position
    }

    override fun setTitle(title: String) = toolbar.setTitle(title)

    override fun onProductReceived() {
        initIngredients()
        initProductPhotos()
        productDescription.apply {
            // The text is built from productModel with the view's context first, so
            // makeTextViewWithHyperlink then works on the final text.
            text = productModel.simpleDescription(context)
            makeTextViewWithHyperlink()
        }
        // The row is shown only when descriptions is neither null nor empty, and a tap on it opens
        // those descriptions.
        productDetailsContainer.setVisible(!productModel.descriptions.isNullOrEmpty())
    }

    private fun initProductPhotos() {
        initProductPhotosViewPager()
    }

    override fun getLayoutId() = R.layout.fragment_product_details_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        itemPickerView.setTitle(R.string.CHOOSE_CHARACTERISTIC)
        itemPickerView.setTitleVisibility(true)

        addToCartButton.background.colorizeDrawable(menuController.brandColor)

        productDetailsContainer.setOnClickListener {
            menuController.navigationController.goAboutProduct(productModel.descriptions)
        }
        addToCartButton.background.colorizeDrawable(menuController.brandColor)

        ingredientsContainer.setOnClickListener { onGoToIngredientsClicked() }
    }

    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        val productPhotos = productModel.files
        // The pager is set up only for a non-null, non-empty files list. For null or an empty list
        // the comparison with true fails, and the flipper keeps its first child.
        if (productPhotos?.isNotEmpty() == true) {
            photoViewFlipper.showNext()

            val adapter = PhotosAdapter(productsViewPager, productPhotos, this@BlueberryProductDetailsFragment, menuController)
            productsViewPager.apply {
                currentItem = 0
                setAdapter(adapter)
                // Mirror the pager for right-to-left layouts
                rotationY =
                        if(isRtl()) RTL_VIEWPAGER_ROTATION_DEGREES
                        else LTR_VIEWPAGER_ROTATION_DEGREES
            }
            indicatorProduct.apply {
                // The indicator is visible only for two or more photos. With a single photo it
                // stays hidden but is still bound to the pager.
                setVisible(productPhotos.size > 1)
                setViewPager(productsViewPager)
            }
            adapter.showPlayButtonAnimation()
            // Lets the indicator follow later changes to the adapter's data set.
            adapter.registerDataSetObserver(indicatorProduct.dataSetObserver)
        }
    }

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    private fun onGoToIngredientsClicked() {
        Timber.d("mOnAddToCartListener onClick")
        ingredientsContainer.preventMultipleClick()
        goToIngredients()
    }

    private fun initIngredients() {
        // Shown only when the product has components and isOutOfStock is false. For example, a
        // product that has components but is out of stock hides the row.
        ingredientsContainer.setVisible(productModel.components.isNotEmpty() && !isOutOfStock)
    }
}
