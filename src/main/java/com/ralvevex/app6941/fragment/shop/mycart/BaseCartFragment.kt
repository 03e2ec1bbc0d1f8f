/*
 * Shows a cart of products, passed in as fragment arguments, in a list with a total price line, a
 * checkout button and an empty-state layout that subclasses supply. Setup runs in onViewCreated.
 * It builds the presenter, reads the cart, wires the buttons and then fills the list and total, so
 * every later callback relies on those lateinit fields being set. Between onStart and onStop the
 * fragment listens on the default EventBus for wish-button and component-removal events. It
 * changes the cart list in place and redraws the empty state, total and rows.
 */
package com.ralvevex.app6941.fragment.shop.mycart

import android.os.Bundle
import android.support.annotation.DimenRes
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app6941.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app6941.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseCartFragment: BaseFragment(), CartContract.View {

    /**
     * Shared with subclasses, and the source of the shop template, navigation, currency and cart
     * manager used throughout.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: CartContract.Presenter

    private val recycler: RecyclerView by view(R.id.my_cart_recycler)
    private val totalPriceView: TextView by view(R.id.total_price_value)

    protected val checkout: Button by view(R.id.checkout)
    private val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)

    private lateinit var recyclerAdapter: CartProductAdapter

    /**
     * Mutable list read from the arguments, which the adapter is built over. Wish toggles change
     * its items in place before the adapter is notified.
     */
    private lateinit var cart: ArrayList<ProductModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast throws ClassCastException if the host activity is not a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // The presenter and the cart are lateinit, so they are set here before initRecycler and
        // setTotalPrice read them. Reading either earlier would throw
        // UninitializedPropertyAccessException.
        presenter = CartPresenter(this, menuController)

        // With no arguments, or no list under CART_EXTRA, the cart starts empty, so onResume then
        // shows the empty view.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: arrayListOf()
        Timber.d("onViewCreated, cart %s", cart)

        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        recycler.itemAnimator = null

        val shopTemplate = menuController.shopTemplate
        shopTemplate.initCartCheckoutButton(activity, checkout, menuController)
        shopTemplate.initCartEmptyLayout(activity, continueShoppingBtn, menuController)
        // These listeners are set after the template calls, so any click listener those calls
        // attached to the two buttons is replaced. Checkout goes to finalizing and continue goes
        // back to the shop category.
        checkout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(clickedView: View?) {
                menuController.navigationController.goFinalize()
            }
        })
        continueShoppingBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(clickedView: View?) {
                menuController.navigationController.goShopCategory()
            }
        })

        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        recyclerAdapter = CartProductAdapter(cart, menuController, this)

        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The spacing comes from a dimension subclasses may override through getBottomPaddingRes,
        // and the float pixel value is truncated to Int.
        recycler.addItemDecoration(SpaceAfterItemsDecoration(
                recycler.resources.getDimension(getBottomPaddingRes()).toInt()))
    }

    @DimenRes
    protected open fun getBottomPaddingRes(): Int = R.dimen.cart_recycler_item_bottom_space

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means events arrive only while the fragment
        // is started, and the subscribers run on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on every resume, so a cart emptied elsewhere shows the empty view when the user
        // returns.
        showEmptyIfNeed()
        setTitle(getString(R.string.MY_CART))
    }

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * It only switches to the empty view and never hides it again.
     */
    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    // Hides the activity's own menu items while the cart is shown
    override fun onPrepareOptionsMenu(menu: Menu?) {
        Timber.d("onPrepareOptionsMenu")
        // The !! throws if a null menu is passed in.
        menu!!.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Order of the redraw: the empty check, then the total recalculated from the cart, then every
     * row rebound.
     */
    override fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Example: two products give the count "2", the plural form of ITEM for 2, and the sum from
     * calcTotalPrice formatted in the current currency.
     */
    private fun setTotalPrice() {
        val productsCount = cart.size
        totalPriceView.text = getString(R.string.TOTAL_PRODUCT_PRICE,
                productsCount.toString(),
                resources.getQuantityString(R.plurals.ITEM, productsCount),
                formatPrice(menuController.getCurrency(), calcTotalPrice()))
    }

    /**
     * Sums each product's totalPrice for the current currency id. An empty cart yields 0.0.
     */
    private fun calcTotalPrice(): Double {
        var totalPrice = 0.0
        cart.forEach { totalPrice += it.totalPrice(menuController.getCurrency().getId()) }
        return totalPrice
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Flips isWished on every cart item with this id, including any duplicates, then rebinds all
     * rows.
     */
    override fun toggleWishListButton(productId: Int) {
        cart.filter { it.id == productId }
                .forEach { it.isWished = !it.isWished }
        recyclerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        // The state before the click decides the request. A wished product is flipped to unwished
        // locally and a removal is requested. Otherwise it is flipped to wished and an addition is
        // requested. The list changes at once, without waiting on the presenter.
        val wished = product.isWished
        cart.filter { it.id == product.id }
                .forEach { it.isWished = !wished }
        recyclerAdapter.notifyDataSetChanged()
        if (wished) {
            presenter.requestRemoveFromWishList(product.id)
        } else {
            presenter.requestAddToWishList(product.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        // Both event fields are asserted non-null. After the cart manager removes the component,
        // update() recomputes the empty state, total and rows from the cart list.
        menuController.getProductCartManager().removeComponent(event.product!!, event.component!!)
        update()
    }

    /**
     * Counterpart of the read in onViewCreated. Subclass factories use it, so the list is stored
     * under the same CART_EXTRA key.
     */
    protected fun getArgumentsBundle(cart: ArrayList<ProductModel>): Bundle {
        val args = Bundle()
        args.putParcelableArrayList(CART_EXTRA, cart)
        return args
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected abstract fun showEmptyView()
    protected abstract fun setTitle(title: String)

    /**
     * Reports the drawer as disabled for this screen.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }

    companion object {
        val TAG: String = BaseCartFragment::class.java.simpleName

        private const val CART_EXTRA = "CART_EXTRA"
    }

    /**
     * The fragment's view, read by the subclasses after onCreateView. The support library of this
     * build has no Fragment.requireView(), so it is given here.
     */
    protected fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view yet")
}
