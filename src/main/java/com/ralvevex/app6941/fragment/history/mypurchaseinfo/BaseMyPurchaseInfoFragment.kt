/*
 * Template for screens that show one purchase's details. Subclasses supply the layout, the divider
 * drawable, the id and date string formats, toolbar handling and how shipping and discount are
 * formatted, while this class wires everything else. A caller builds the arguments with
 * getArgumentsBundle. onViewCreated reads the purchase id, sets up the toolbar and recycler,
 * creates a presenter over the account repository and requests the purchase. The presenter answers
 * through onPurchaseReceived or showErrorToast, and both switch the ViewFlipper to the content
 * child before acting.
 */
package com.ralvevex.app6941.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app6941.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.getDefaultDate
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast

import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    protected lateinit var menuController: MenuController
    private lateinit var presenter: BaseMyPurchaseInfoContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter
    private val purchaseId: TextView by view(R.id.purchase_id)
    private val purchaseDate: TextView by view(R.id.purchase_date)
    private val recycler: RecyclerView by view(R.id.purchase_recycler)
    private val totalPrice: TextView by view(R.id.purchase_total_price)
    private val shippingPrice: TextView by view(R.id.shipping_price)
    private val discountAmount: TextView by view(R.id.discount_amount)
    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)
    /**
     * Protected so subclasses can configure it in initToolbar and setToolbarTitle.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)

    override fun getPresenter(): BaseMyPurchaseInfoContract.Presenter {
        return presenter
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The !! throws if the fragment was created without arguments; a bundle lacking the key
        // yields 0 from getInt.
        val extraPurchaseId = arguments!!.getInt(PURCHASE_ID_EXTRA)
        initToolbar()
        // The recycler and its adapter are set up before the request, because onPurchaseReceived
        // fills recyclerAdapter through initContent.
        initRecycler()
        presenter = BaseMyPurchaseInfoPresenter(this, menuController.getMyAccountRepository())
        presenter.requestPurchaseProduct(extraPurchaseId)
    }

    private fun initRecycler(): RecyclerView {
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(
                LineDividerItemDecorator(
                        ContextCompat.getDrawable(
                                recycler.context,
                                getDrawableDividerId()
                        )
                )
        )
        recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
        recycler.adapter = recyclerAdapter
        return recycler
    }

    /**
     * Subclasses that override this must call super, which fills the shared id, date, product list
     * and price fields; they add their own fields on top.
     */
    @CallSuper
    protected open fun initContent(model: PurchaseModel) {
        recycler.setVisible(true)
        // The order id is inserted into the subclass's format string; for example, a format
        // "#%1$d" with id 42 reads "#42".
        purchaseId.text = getString(getOrderIdStringRes(), model.id)
        purchaseDate.text = getString(getOrderDateStringRes(), getDefaultDate(model.orderedDate))
        recyclerAdapter.setModelList(model.products)
        val currency = model.currency
        // Shipping, discount and total all use the purchase's own currency, so the amounts on
        // screen agree.
        shippingPrice.text = getShipmentPrice(model, currency)
        discountAmount.text = getDiscountAmount(model, currency)
        totalPrice.text = formatPrice(currency, model.price)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set on every resume, so the title is restored when the user returns to this screen.
        setToolbarTitle(getString(R.string.YOUR_PURCHASE_TITLE))
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // Errors also switch to the content child, so the flipper leaves its initial child whether
        // or not the load succeeded.
        viewFlipper.displayedChild = CONTENT_CHILD
        // The !! throws if the fragment is detached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int

    @StringRes
    protected abstract fun getOrderIdStringRes(): Int

    @StringRes
    protected abstract fun getOrderDateStringRes(): Int

    protected abstract fun initToolbar()

    protected abstract fun setToolbarTitle(title: String?)

    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String

    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String

    /**
     * Keeps the navigation drawer disabled while a purchase is shown.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }

    companion object {
        /**
         * Index of the content view inside the layout's ViewFlipper, so every subclass layout must
         * place its content at index 1.
         */
        private const val CONTENT_CHILD = 1
        private val TAG = "BaseMyPurchaseInfoFragment"
        /**
         * The same key is written by getArgumentsBundle and read in onViewCreated.
         */
        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"

        /**
         * Exposes the private TAG string to callers outside the class.
         */
        fun getTAG(): String {
            return TAG
        }

        /**
         * Builds the arguments bundle holding the purchase id, which must be set on the fragment
         * before its view is created.
         */
        fun getArgumentsBundle(purchaseId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(PURCHASE_ID_EXTRA, purchaseId)
            return bundle
        }
    }
}
