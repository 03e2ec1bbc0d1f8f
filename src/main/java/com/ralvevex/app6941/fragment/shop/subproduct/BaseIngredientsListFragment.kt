/*
 * Lists the sub-products of one product, which arrives as a Parcelable argument, beside a counter
 * of free components left and an add-to-cart button. onViewCreated reads the product, builds the
 * adapter and refreshes the counter. The button opens the shop template's shopping dialog. The
 * dialog's events reach this fragment only while it is registered on EventBus, between onStart and
 * onStop. Each handler adds the product to the cart, and two of them then navigate. Subclasses
 * supply the layout, menu and toolbar title, and may override the decoration and the counter text.
 */
package com.ralvevex.app6941.fragment.shop.subproduct

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app6941.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app6941.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app6941.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app6941.model.shop.GoToCartEvent
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app6941.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app6941.recycler.OnUpdateListener
import com.ralvevex.app6941.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app6941.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.preventMultipleClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener, OnUpdateListener, OnDrawerOptionEnabled {

    /**
     * Cast from the host activity in onCreate; any other host makes the cast throw.
     */
    protected lateinit var menuController: MenuController
    /**
     * Built in initRecycler; update and updateSubCategoryFreeCounter rely on it existing.
     */
    private lateinit var recyclerAdapter: SubProductAdapter

    private val freeCounterText by view<TextView>(R.id.free_counter_text)
    private val recyclerView by view<RecyclerView>(R.id.sub_product_recycler)
    protected val addToCartButton by view<Button>(R.id.add_to_cart_btn)

    /**
     * The same instance goes to the adapter and to performAddProduct, which fills it and adds it
     * to the cart.
     */
    private lateinit var product : ProductModel

    companion object {
        /**
         * Key shared by getArgumentsBundle, which writes it, and onViewCreated, which reads it.
         */
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }

    @LayoutRes protected abstract fun getLayoutId(): Int
    @MenuRes protected abstract fun getMenuLayoutId(): Int

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // Instances must carry arguments built by getArgumentsBundle; a missing product casts null
        // to a non-null type and throws.
        product = arguments?.getParcelable(PRODUCT_EXTRA) as ProductModel
        // Must run before updateSubCategoryFreeCounter, which calls the adapter.
        initRecycler()
        val settings = menuController.appConfigStorage().appSettings()
        // Either setting hides the button; the listener below is attached regardless.
        if (settings.isPricesHidden || settings.isShopAsCatalog) {
            setVisible(addToCartButton, false)
        }

        addToCartButton.setOnClickListener(this)

        updateSubCategoryFreeCounter()
    }

    override fun onStart() {
        super.onStart()
        // The subscriber methods below receive events only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        recyclerView.adapter = recyclerAdapter

        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager

        val itemDecoration = createIngredientItemDecoration()
        // An override returning null adds no decoration.
        itemDecoration?.let { recyclerView.addItemDecoration(itemDecoration) }
    }

    protected open fun createIngredientItemDecoration() : RecyclerView.ItemDecoration? {
        // Default bottom spacing from a dimension resource, truncated to whole pixels by toInt.
        return SpaceAfterItemsDecoration(resources.getDimension(R.dimen.cart_recycler_item_bottom_space).toInt())
    }

    private fun updateSubCategoryFreeCounter() {
        Timber.d("updateSubCategoryFreeCounter")
        // Example: 2 left of 3 free shows the counter and sets the free state to true; 0 hides it
        // and sets false; 4 against 3 shows the counter but sets false.
        val availableFree = availableFreeComponents(product)
        freeCounterText.text = getFreeCounterText(availableFree)
        setVisible(freeCounterText, availableFree > 0)
        // Sub-products are offered for free while free components are still left
        recyclerAdapter.updateSubProductFreeState(availableFree > 0 && availableFree <= product.numberOfFreeComponents)
    }

    /**
     * Default formats the count into a string resource.
     */
    protected open fun getFreeCounterText(count : Int) : CharSequence {
        return getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)
    }

    /**
     * For subclasses building their instances; stores the product under PRODUCT_EXTRA.
     */
    protected fun getArgumentsBundle(productModel: ProductModel): Bundle {
        val args = Bundle()
        args.putParcelable(PRODUCT_EXTRA, productModel)
        return args
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        setToolbarTitle(getString(R.string.INGREDIENTS))
    }

    protected abstract fun setToolbarTitle(title: String)

    override fun update() {
        Timber.d("onActionButtonClicked")
        // Posting defers notifyDataSetChanged to the view's message queue, outside the current
        // call.
        recyclerView.post { recyclerAdapter.notifyDataSetChanged() }
    }

    override fun onClick(v: View) {
        Timber.d("onClick")

        preventMultipleClick(v)
        // The kind of dialog comes from shopTemplate; it is shown with the child fragment manager
        // under the base TAG.
        menuController.shopTemplate.createShoppingDialogFragment().show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // The product is added before leaving, then navigation goes to the home page and from
        // there to shop categories.
        performAddProduct()

        val navigationController = menuController.navigationController
        navigationController.goHomePage()
        navigationController.goShopCategory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        // Same order as above, but ends at the cart.
        performAddProduct()

        val navigationController = menuController.navigationController
        navigationController.goHomePage()
        navigationController.goMyCart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        updateSubCategoryFreeCounter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        // Adds to the cart without navigating, unlike the two handlers above.
        performAddProduct()
    }

    private fun performAddProduct() {
        // The product is filled in place before the cart manager receives it.
        product.fillPickedSubProducts()
        menuController.productCartManager.addProduct(product)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Refreshes the cart counter in the menu each time the menu is prepared; a null menu
        // throws.
        menuController.productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Inflates the subclass menu into the options menu.
        inflater!!.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
}
