/*
 * Shows product details in the substance style on top of BaseProductDetailsFragment. onViewCreated
 * styles the toolbar, add-to-cart button, details frame and discount badge from the menu
 * controller's brand gradient and color, then wires the click handlers. onProductReceived reads
 * the shared productModel to fill in the photos and description and to show or hide the dimension
 * picker and details frame. Clicks lead to the full-screen gallery, the item picker or the
 * about-product screen through the navigation controller.
 */
package com.ralvevex.app6941.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app6941.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.settings.brandgradient.colors
import com.ralvevex.app6941.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app6941.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app6941.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import kotlinx.android.synthetic.main.fragment_product_details_substance.*

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    private var isPickerVisible = false

    // Both icons are loaded lazily on first access, and context!! throws if that first access
    // happens while no context is attached.
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }
    override val wishPressedIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed) }

    override fun isPickerVisible() = isPickerVisible

    override fun setCurrentItem(currentItem: Int) {}

    override fun setTitle(title: String) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base onViewCreated runs first, before any of the views are styled here.
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        itemPickerView.setTitleVisibility(false)
        addToCartButton.background = substanceButtonBg(resources, menuController.brandGradient)
        // The details frame's stroke takes only the first color of the brand gradient.
        productDetailsContainer.colorizeBackgroundStroke(menuController.brandGradient.colors()[0])
        substanceToolbar.setTitleDisable()
        toolbar.title = null
        discountBadgeTv.setBackgroundColor(menuController.brandColor)
        initClickListener()
    }

    private fun initClickListener() {
        // Both the options label and the filter icon open the same picker.
        productPhotoCv.setOnClickListener { _ -> onPhotoClicked() }
        optionsLabel.setOnClickListener { _ -> onPickerClicked() }
        filterImageIv.setOnClickListener { _ -> onPickerClicked() }
        productDetailsContainer.setOnClickListener { _ ->
            menuController.navigationController.goAboutProduct(productModel.descriptions)
        }
    }

    private fun onPhotoClicked() {
        // takeIf turns an empty file list into null, so the gallery opens, at position 0, only
        // when the product has files.
        val productImages = productModel.files.takeIf { it.isNotEmpty() }
        productImages?.let { menuController.navigationController.goFullScreenGallery(productPhotoIv, it, 0) }
    }

    private fun onPickerClicked() { itemPickerView.showPicker(childFragmentManager) }

    override fun onProductReceived() {
        initProductPhotos()
        // The dimension picker is hidden when the product has no dimension or is out of stock, and
        // is otherwise left as it was.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock()) {
            dimensionPickedContainer.setVisible(false)
        }
        with(productDescription) {
            text = productModel.simpleDescription(context)
            // Applied after the text is set, so it acts on the description just assigned.
            makeTextViewWithHyperlink()
        }
        // Visible only when descriptions is non-null and non-empty and the product is not out of
        // stock.
        productDetailsContainer.setVisible(
                productModel.descriptions?.isNotEmpty() == true && !isOutOfStock)
    }

    private fun initProductPhotos() {
        // The cast is unchecked; the elements are not checked as GeekFile until the converter
        // reads them.
        val attachments = ToServerAttachmentConverter().convert(productModel.files as List<GeekFile>)
        // With three attachments the collage shows all three; with one, its fileName is downloaded
        // into productPhotoIv; with none, the placeholder is drawn.
        val collageAttachments = attachments.takeIf { it.size > 1 }

        // Several attachments go to the collage; otherwise a single photo or a placeholder is shown
        if (collageAttachments != null) {
            with(substanceCollageView) {
                setMenuController(this@SubstanceProductDetailsFragment.menuController)
                setAttachments(collageAttachments)
            }
            // Returning here skips hiding the collage and showing the single photo card.
            return
        }
        substanceCollageView.setVisible(false)
        productPhotoCv.setVisible(true)
        if (attachments.isNotEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(attachments.first().fileName,
                    R.drawable.ic_substance_placeholder, productPhotoIv)
        } else {
            // FIT_CENTER keeps the whole placeholder visible inside the photo view.
            productPhotoIv.scaleType = ImageView.ScaleType.FIT_CENTER
            productPhotoIv.setImageDrawable(ContextCompat.getDrawable(productPhotoIv.context!!,
                    R.drawable.ic_substance_placeholder))
        }
    }

    override fun getLayoutId() = R.layout.fragment_product_details_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    companion object {

        @JvmStatic
        fun newInstance(productId: Int): SubstanceProductDetailsFragment =
                SubstanceProductDetailsFragment().apply { arguments = getArgumentsBundle(productId) }
    }
}
