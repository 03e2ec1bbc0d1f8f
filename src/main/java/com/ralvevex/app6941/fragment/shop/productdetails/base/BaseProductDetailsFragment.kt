/*
 * Shows one shop product's details and lets the user pick a variant, add it to the cart,
 * wish-list, share or ask about it in chat. Subclasses supply the layout, menu, wish icons, title
 * and gallery handling. Views are found by id through delegates, and a presenter created per view
 * loads the product and its dimensions. Its results come back through the contract callbacks,
 * which fill in the price, discount badge, picker and add-to-cart button. Shopping-dialog events
 * received over EventBus while the fragment is started add the product to the cart and then
 * navigate.
 */
package com.ralvevex.app6941.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.activity.menu.NavigationController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app6941.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app6941.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app6941.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app6941.model.shop.DimensionsModel
import com.ralvevex.app6941.model.shop.Discountable
import com.ralvevex.app6941.model.shop.GoToCartEvent
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app6941.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app6941.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app6941.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app6941.model.tool.ProductCartManager
import com.ralvevex.app6941.model.tool.ShareMessageBuilder
import com.ralvevex.app6941.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app6941.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app6941.recycler.util.initPriceProductDetails
import com.ralvevex.app6941.util.preventMultipleClick
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.ShareHelper
import com.ralvevex.app6941.util.extension.isEmptyOrNullCollection
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.ItemPickerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Holds the loaded productModel across view recreation, so a rebuilt view is filled from the same
 * model instead of being requested again.
 */
abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    companion object {
        /**
         * Lets onActivityResult recognise the result coming back from the gallery started in
         * onPhotoClicked.
         */
        private const val FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE = 1

        /**
         * Key under which getArgumentsBundle stores the product id and onViewCreated reads it
         * back.
         */
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
    }

    /**
     * setWishButton shows wishPressedIcon when the product is wished and wishIcon otherwise.
     */
    protected abstract val wishIcon: Drawable?

    protected abstract val wishPressedIcon: Drawable?

    protected abstract fun onProductReceived()

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @MenuRes
    protected abstract fun getMenuLayoutId(): Int

    protected abstract fun setTitle(title: String)

    /**
     * Read by initOutOfStock to decide whether the item picker is shown at all.
     */
    protected abstract fun isPickerVisible(): Boolean

    /**
     * Receives the image position returned by the fullscreen gallery.
     */
    protected abstract fun setCurrentItem(position: Int)

    /**
     * Recreated in every onViewCreated, so each new view gets a presenter bound to it.
     */
    private lateinit var presenter: BaseProductDetailsContract.Presenter

    protected val itemPickerView by view<ItemPickerView>(R.id.item_picker)

    protected val addToCartButton by view<Button>(R.id.add_to_car_button)

    protected val discountBadgeTv by view<TextView>(R.id.discountBadgeTv)

    /**
     * Visible until the product arrives, when onProductInfoReceived() swaps it for content.
     */
    private val progressView by view<View>(2131297125)

    private val content by view<View>(R.id.content)

    private val propositionRecycler by view<RecyclerView>(R.id.propositions_recycler)

    private val outOfStockTv by view<TextView>(R.id.out_of_stock_tv)

    private val productTitleView by view<TextView>(R.id.product_title)

    private val oldPriceView by view<TextView>(R.id.old_price)
    private val productPriceView by view<TextView>(R.id.product_price)

    private val wishFab by view<ImageView>(R.id.product_details_wish_btn)

    private val shareFab by view<View>(R.id.product_details_share_btn)

    private val propositionTitleTv by view<TextView>(R.id.our_proposition_title)
    private val chatBtn by view<View>(R.id.chat_btn)

    protected lateinit var menuController: MenuController

    private lateinit var productCartManager: ProductCartManager

    protected lateinit var productModel: ProductModel

    /**
     * Once true, onViewCreated reuses productModel rather than calling requestProductInfo again.
     */
    private var isDataLoaded: Boolean = false

    /**
     * Assigned in initProductInfo; true when settings hide prices or there is no currency, and
     * then add-to-cart stays hidden.
     */
    private var isPriceHidden: Boolean = false

    /**
     * Evaluated once on first access, which must come after onCreate has set menuController.
     */
    private val isCurrencyAvailable by lazy { menuController.currency != null }

    /**
     * Computed once on first read; productModel must be assigned before then or the lateinit
     * access throws.
     */
    protected val isOutOfStock by lazy { isOutOfStock(productModel) }

    private val isShopAsCatalog by lazy {
        menuController.appConfigStorage().appSettings().isShopAsCatalog
    }

    private var shareHelper: ShareHelper? = null

    /**
     * Builds the arguments a subclass instance needs so onViewCreated can find the product id.
     */
    protected fun getArgumentsBundle(productId: Int) = Bundle().apply {
        putInt(PRODUCT_ID_EXTRA, productId)
    }

    override fun isDrawerEnabled(): Boolean = false

    /**
     * The host activity must be a MenuActivity, because the cast throws otherwise, and the cart
     * manager is taken from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        menuController = activity as MenuActivity
        productCartManager = menuController.productCartManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        Timber.d("onCreateView")

        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * A missing arguments bundle gives product id 0. Click listeners are set before data arrives,
     * so they rely on productModel being assigned by then.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")

        presenter = BaseProductDetailsPresenter(this, menuController)
        itemPickerView.setupPickerMode(menuController.shopTemplate)

        val productId = arguments?.getInt(PRODUCT_ID_EXTRA) ?: 0
        initViewClickListeners()
        if (!isDataLoaded) {
            presenter.requestProductInfo(productId)
        } else {
            onProductInfoReceived(productModel)
        }
    }

    /**
     * The picker opens its own picker UI in the fragment manager when tapped.
     */
    private fun initViewClickListeners() {
        chatBtn.setOnClickListener { onChatClicked() }
        shareFab.setOnClickListener { onShareClicked() }
        wishFab.setOnClickListener { onWishListClicked() }

        itemPickerView.setOnClickListener {
            itemPickerView.showPicker(fragmentManager)
        }
    }

    /**
     * Refreshes the cart counter in the menu every time the menu is prepared.
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {
        menuController.productCartManager.updateCounter(menu!!, menuController)

        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(getMenuLayoutId(), menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()

        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Stops any share work still running when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()

        Timber.d("onPause")

        shareHelper?.attemptCancelTask()
    }

    override fun getPresenter(): BaseProductDetailsContract.Presenter = presenter

    /**
     * isPriceHidden is set here before initAddToCartUi and the price setup run in
     * onProductInfoReceived. Dimensions are requested only for products that have them.
     */
    private fun initProductInfo() {
        onProductReceived()
        productTitleView.text = productModel.name
        isPriceHidden = menuController.appConfigStorage().appSettings().isPricesHidden || !isCurrencyAvailable
        initPropositions()
        showDiscountBadgeIfNeed(productModel)

        if (productModel.hasAnyDimension) {
            presenter.getDimensions(productModel)
        }
    }

    /**
     * For dimensioned products the badge uses the cheapest dimension in the current currency, and
     * with no currency the badge is hidden. Otherwise the product's own discount decides. The
     * discount is truncated, so 15.7 shows as 15.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel) {
        if (model.hasAnyDimension) {
            val dimension = menuController.currency?.let { lowestPriceDimension(model as BaseProductModel, it.id) }
            dimension?.apply {
                if (this.isDiscounted) {
                    showDiscountView(this.discount.toInt())
                }
            } ?: setVisible(discountBadgeTv, false)
        } else if (model.isDiscounted) {
            showDiscountView(model.discount.toInt())
        } else {
            setVisible(discountBadgeTv, false)
        }
    }

    private fun showDiscountView(discount: Int) {
        setVisible(discountBadgeTv, true)
        // Fills the localized placeholder with the whole-number discount.
        discountBadgeTv.text = discountBadgeTv.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }

    /**
     * Hides the section when both lists are empty. Otherwise it shows a horizontal list,
     * preferring set products: two set products and five additional ones show just the two.
     */
    private fun initPropositions() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet

        if (productsForSet.isEmpty() && additionalProducts.isEmpty()) {
            setVisible(propositionRecycler, false)
            setVisible(propositionTitleTv, false)
        } else {
            val adapter = ProposeProductAdapter(menuController)

            propositionRecycler.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                setAdapter(adapter)

                val margin = resources.getDimension(R.dimen.proposition_recycler_item_margin).toInt()
                addItemDecoration(StartEndSpacesItemDecoration(margin))

                // display additional products only if products for a set are not available
                val products = if (productsForSet.isEmptyOrNullCollection()) additionalProducts else productsForSet
                adapter.addAll(products)
            }
        }
    }

    /**
     * Each call adds one to the selected dimension's quantityInCart and records it as
     * pickedDimension. performAddProduct and goToIngredients each call it once per add.
     */
    private fun prepareProductForCart() {
        if (productModel.hasAnyDimension) {
            val dimension = itemPickerView.getSelectedDimension()
            dimension.quantityInCart++
            productModel.pickedDimension = dimension
        }
    }

    private fun initAddToCartUi() {
        initOutOfStock()
        initAddToCartButton()
    }

    /**
     * Uses the selected dimension's price only when the product is in stock, has dimensions and
     * every option is chosen. Otherwise it uses the product's base price. It feeds the chat and
     * share messages.
     */
    private fun currentFormattedPrice() = if (!isOutOfStock(productModel) && dimensionsExists() && itemPickerView.isAllOptionsSelected()) {
        formatPrice(menuController.currency, selectedDimension() as Discountable)
    } else {
        formatPrice(menuController.currency, productModel as Discountable)
    }

    private fun selectedDimension() = itemPickerView.getSelectedDimension()

    /**
     * The out-of-stock label follows the cached isOutOfStock; the picker follows the subclass
     * rule.
     */
    private fun initOutOfStock() {
        setVisible(outOfStockTv, isOutOfStock)
        setVisible(itemPickerView, isPickerVisible())
    }

    /**
     * Hidden when prices are hidden, stock is out or the shop works as a catalog; otherwise shown
     * and wired to the add-to-cart handler.
     */
    private fun initAddToCartButton() {
        if (isPriceHidden || isOutOfStock || isShopAsCatalog) {
            setVisible(addToCartButton, false)
            return
        }

        addToCartButton.apply {
            setVisible(this, true)
            setOnClickListener(onAddToCartClickListener)
        }
    }

    /**
     * Three outcomes: an error toast while a dimensioned product lacks a choice, the ingredients
     * screen for component products, or the shopping dialog for everything else.
     */
    private val onAddToCartClickListener = View.OnClickListener { v ->
        v.preventMultipleClick()
        if (productModel.hasAnyDimension && !itemPickerView.isAllOptionsSelected()) {
            showErrorToast(context!!, R.string.CHOOSE_CHARACTERISTIC)
        } else if (productModel.isAnyComponent) {
            goToIngredients()
        } else {
            showShoppingPopup()
        }
    }

    private fun dimensionsExists(): Boolean {
        return productModel.hasAnyDimension
    }

    /**
     * Forwards permission results to the current share helper, if any.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        Timber.d("onRequestPermissionsResult, requestCode[" + requestCode + "]")
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Builds a message with the current price, then opens the admin chat for users with an account
     * and the login/sign-up screen for everyone else.
     */
    private fun onChatClicked() {
        val message = ProductChatMessageBuilder.build(context!!, productModel, currentFormattedPrice())

        val navigationController: NavigationController = menuController.navigationController
        val accountManager: AccountManager = menuController.accountManager
        if (accountManager.isAccountExist) {
            navigationController.goAdminChatRoom(message)
        } else {
            navigationController.goLoginSignUp()
        }
    }

    /**
     * Each tap replaces shareHelper with a new one. It is kept in a field so that onPause and
     * permission results can reach it.
     */
    private fun onShareClicked() {
        Timber.d("onShareClicked")
        shareFab.preventMultipleClick()

        val message = ShareMessageBuilder.createShareProductMessage(context!!,
                menuController.appConfigStorage().appSettings().shareConfig, productModel, currentFormattedPrice())

        shareHelper = ShareHelper(this, message, null, null, menuController.appConfigStorage().appBrand())
        shareHelper?.share()
    }

    /**
     * The old state is read before toggling, so it picks the request. A wished product flips to
     * unwished in the UI at once and removal is then requested.
     */
    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        wishFab.preventMultipleClick()
        val isWished = productModel.isWished
        toggleWishListButton()
        val productId = productModel.id
        if (isWished) {
            presenter.requestRemoveFromWishList(productId)
        } else {
            presenter.requestAddToWishList(productId)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Flips the model's flag and icon, then posts a sticky event carrying the model so later
     * subscribers still receive the latest state.
     */
    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        val isWished = productModel.isWished
        productModel.isWished = !isWished
        setWishButton(productModel.isWished)

        val bus = EventBus.getDefault()
        bus.postSticky(WishButtonClickedEvent(productModel))
    }

    /**
     * Order matters: the product is synced with the cart before being stored, and content is shown
     * before the info, buttons and title are set. Price is set here only without dimensions or
     * when out of stock; otherwise onGetDimensionsSuccess sets it.
     */
    override fun onProductInfoReceived(product: ProductModel) {
        isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)
        productModel = product
        setupComponentFreeStatus(productModel)

        onProductInfoReceived()
        setVisible(shareFab, true)

        initProductInfo()

        initAddToCartUi()
        setTitle(product.name)

        if (!productModel.hasAnyDimension || isOutOfStock(product)) {
            setVisible(itemPickerView, false)

            initPriceProductDetails(isPriceHidden, productModel, menuController,
                    productPriceView, oldPriceView)
        }
    }

    /**
     * Skipped for out-of-stock products. Otherwise it preselects the first available dimension,
     * builds the picker with this fragment as its listener, limits options to that dimension and
     * shows its price.
     */
    override fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")

        if (!isOutOfStock) {
            val pickedDimension: Dimension? = firstAvailableDimension(productModel)

            itemPickerView.initPicker(productModel, dimensionsModels, this)
            itemPickerView.updateAvailableValue(pickedDimension?.options)

            productModel.pickedDimension = pickedDimension

            initPriceProductDetails(isPriceHidden, productModel, menuController,
                    pickedDimension, productPriceView, oldPriceView)
        }
    }

    /**
     * Distinct from the overriding method by its empty parameter list; it only switches progress
     * to content and sets the wish icon.
     */
    private fun onProductInfoReceived() {
        setVisible(progressView, false)
        setVisible(content, true)
        setVisible(wishFab, true)

        setWishButton(productModel.isWished)
    }

    private fun setWishButton(isWished: Boolean) {
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    /**
     * Passes the tapped image to the activity options so the gallery can open from it.
     */
    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position $position")
        menuController.shopTemplate
                .createFullscreenImageGalleryIntent(context!!, productModel.files, position)
                .also { intent ->
                    startActivityForResult(intent, FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE,
                            BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
                }
    }

    /**
     * Only an OK result from the gallery is handled, and a missing position falls back to 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val position = data!!.getIntExtra("POSITION_EXTRA", 0)
            setCurrentItem(position)
        }
    }

    /**
     * Lets the picker refresh which values stay available after an option changes.
     */
    override fun onItemSelected(option: Option, isSelected: Boolean) {
        itemPickerView.updateAvailableValue(option, isSelected, false)
    }

    /**
     * A null dimension is passed through unchanged to the price helper.
     */
    override fun updatePrice(dimension: Dimension?) {
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension,
                productPriceView, oldPriceView)
    }

    /**
     * The dialog closes only once every option is chosen; the price and available values are then
     * refreshed.
     */
    override fun onConfirmClicked(dialogFragment: DialogFragment) {
        if (itemPickerView.isAllOptionsSelected()) {
            updatePrice(itemPickerView.getSelectedDimension())
            itemPickerView.updateAvailableValue(null, false, true)
            dialogFragment.dismiss()
        } else {
            showErrorToast(context!!, R.string.CHOSE_ALL_OPTIONS)
        }
    }

    /**
     * Adds the product before navigating, then goes home and on to the shop category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        performAddProduct()

        menuController.navigationController.apply {
            goHomePage()
            goShopCategory()
        }
    }

    /**
     * Adds the product, then goes home and on to the cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(@Suppress("UNUSED_PARAMETER") event: GoToCartEvent) {
        performAddProduct()

        menuController.navigationController.apply {
            goHomePage()
            goMyCart()
        }
    }

    /**
     * The dialog is hosted by the child fragment manager under the shared dialog tag.
     */
    private fun showShoppingPopup() {
        val shoppingDialog = menuController.shopTemplate.createShoppingDialogFragment()
        shoppingDialog.show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    /**
     * Marks the chosen dimension before handing the product to the cart manager.
     */
    private fun performAddProduct() {
        prepareProductForCart()
        productCartManager.addProduct(productModel)
    }

    /**
     * Used for component products, which open the sub-products screen with the chosen dimension
     * already recorded.
     */
    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        prepareProductForCart()
        menuController.navigationController.goSubProducts(productModel)
    }
}
