/*
 * Shows a product's photos as a swipeable card stack, with a page indicator that follows the top
 * card, plus the category, description, related-product count and an options picker. onViewCreated
 * sets up the stack and its adapter before the base class's onViewCreated runs. onProductReceived
 * then fills the adapter from productModel.files and builds the indicator from adapter.count. Card
 * events drive the indicator: dragging reports partial progress, and swiping, reversing or
 * snapping back selects the top index. Swiping past the last card restarts the stack, and clicking
 * a card opens the full-screen gallery at that index.
 */
package com.ralvevex.app6941.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app6941.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app6941.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app6941.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.isEmptyOrNullCollection
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.view.DrawablePagerNavigator
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

import kotlinx.android.synthetic.main.fragment_product_details_violet.*

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    // Shared by the card stack, the indicator's item count and the click handler; assigned in
    // setupCardStackView.
    private lateinit var adapter : VioletProductPhotoAdapter
    private var isPickerVisible = false

    // Lazy, so the drawable is loaded on first access, which needs an attached context because of
    // context!!.
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed) }
    override val wishPressedIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed) }

    override fun isPickerVisible(): Boolean {
        return isPickerVisible
    }

    override fun onViewCreated(root : View, savedInstanceState : Bundle?) {
        // Runs before super.onViewCreated so the lateinit adapter is assigned before anything that
        // call leads to uses it; reading it earlier throws UninitializedPropertyAccessException.
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeDrawable(addToCartButton.background, menuController.getBrandColor())
    }

    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(context!!, menuController)
        stackView.setAdapter(adapter)
        stackView.setCardEventListener(cardEventListener)
    }

    // Setting the adapter again starts the stack from its first card.
    fun resetStackView() {
        stackView.setAdapter(adapter)
    }

    // Ignores the passed title and shows the product's category name instead.
    override fun setTitle(title : String) {
        toolbar.title = productModel.categoryName
    }

    override fun onProductReceived() {
        addProductPhotos()
        setupProductDetailsText()

        categoryNameTv.text = getString(R.string.CATEGORY_LABEL, productModel.categoryName)
        initAdditionalProductCount()
        initOptionsPickerCard()

        // The drawable is mutated before tinting so the tint doesn't change other drawables that
        // share its constant state.
        val thumbDrawable = ContextCompat.getDrawable(context!!, R.drawable.page_indicator_thumb)
        val wrappedDrawable = DrawableCompat.wrap(thumbDrawable!!.mutate())
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context!!, R.color.battleship_grey_text))
        val navigator = DrawablePagerNavigator(indicator.context!!, wrappedDrawable)
        // This runs after addProductPhotos, so the count and top index reflect the loaded photos.
        navigator.setItemsCount(adapter.count)
        navigator.setPosition(stackView.topIndex)
        indicator.navigator = navigator

        // The listener fires once after the next layout pass, then removes itself.
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
    }

    private fun initOptionsPickerCard() {
        chooseOptionsCardView.setVisible(productModel.hasAnyDimension)
        chooseOptionsCardView.setOnClickListener({ itemPickerView.showPicker(childFragmentManager) })
    }

    private fun initAdditionalProductCount() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet
        // If both lists are null or empty, this returns early and the count text is left as it is.
        if (isEmptyOrNullCollection(additionalProducts) && isEmptyOrNullCollection<AdditionalProduct>(productsForSet)) {
            return
        }

        // Set products take precedence: with 2 additional products and 3 set products, the count
        // is 3.
        val productCount = if (isEmptyOrNullCollection<AdditionalProduct>(productsForSet)) additionalProducts.size else productsForSet.size
        recomendedProductsCountTv.text = getString(R.string.PROPOSAL_COUNT, productCount,
                resources.getQuantityText(R.plurals.ITEM_ARROW, productCount))
    }

    private fun setupProductDetailsText() {
        // A null or empty description list hides both the text and its label.
        if (productModel.descriptions == null || productModel.descriptions!!.isEmpty()) {
            descriptionExpandableTv.setVisible(false)
            descriptionLabel.setVisible(false)
        } else {
            descriptionExpandableTv.text = productModel.listFormattedDescription()
        }
    }

    private fun addProductPhotos() {
        val files = productModel.files
        adapter.addAll(files)

        // With one photo, swiping is off and the indicator is hidden; with none, the placeholder
        // shows instead.
        stackView.setSwipeEnabled(files.size > 1)
        indicator.setVisible(files.size > 1)
        productPhotoPlaceholder.setVisible(files.size == 0)
    }

    // Intentionally empty; position changes come from card events instead.
    override fun setCurrentItem(position: Int) {
    }

    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // force sync indicatorThumb position with scrollPosition
            (indicator.navigator as DrawablePagerNavigator).syncUi()
        }
    }

    private val cardEventListener = object : CardStackView.CardEventListener {

        override fun onCardDragging(percentX: Float, percentY: Float) {
            // The larger of the horizontal and vertical magnitudes is the drag progress, e.g.
            // percentX -0.3 and percentY 0.5 give 0.5, passed as the page offset.
            val percentMaxX = Math.max(Math.abs(percentX), Math.abs(percentY))
            indicator.onPageScrolled(stackView.topIndex, percentMaxX, -1)
        }

        override fun onCardSwiped(direction: SwipeDirection?) {
            val newPosition = stackView.topIndex
            // This is the last valid index; with 4 photos it is 3, so after the last card is
            // swiped topIndex becomes 4 and the stack is reset.
            val totalItemAmount = adapter.count - 1
            indicator.onPageSelected(newPosition)

            // all cards were swiped away, start the stack over
            if (newPosition > totalItemAmount) {
                resetStackView()
            }
        }

        override fun onCardReversed() {
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardMovedToOrigin() {
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardClicked(index: Int) {
            // getView can return null; the safe call then passes a null photoView to the gallery.
            val view = adapter.getView(index)
            val photoView = view?.findViewById<ImageView>(R.id.productImageView)
            menuController.navigationController.goFullScreenGallery(photoView, productModel.files, index)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_details_violet
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_cart
    }

    companion object {
        val TAG = "VioletProductDetailsFragment"

        /**
         * Creates the fragment with the product id stored in its arguments bundle by the base
         * class helper.
         */
        fun newInstance(productId: Int): VioletProductDetailsFragment {
            val fragment = VioletProductDetailsFragment()
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }
}
