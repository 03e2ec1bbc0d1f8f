/*
 * Runs a checkout screen that gathers contact details, a delivery method and provider, a payment
 * method and an optional coupon, and shows the subtotal, shipping, discount and total. Confirming
 * builds a purchase request and checks login, profile completeness, shop hours and card provider
 * before the presenter sends it. The presenter answers through the onRequest… and onGet…
 * callbacks. A successful purchase either shows an after-purchase feedback popup, whose dismissal
 * event resumes the flow, or goes straight to finishPurchase, which completes locally or hands off
 * to payment. Prices are recomputed by initPrice from shared fields (shippingPrice, minimum-price
 * settings, valueDiscount, cart), which the delivery, provider and coupon handlers update before
 * calling it.
 */
package com.ralvevex.app6941.fragment.shop.finalize

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.activity.menu.PaymentCompletionHelper
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment
import com.ralvevex.app6941.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app6941.fragment.shop.finalize.refactor.SuperBaseFinalizePurchaseFragment
import com.ralvevex.app6941.model.account.AccountAddress
import com.ralvevex.app6941.model.account.acountmodel.isValidForPurchaseOrBooking
import com.ralvevex.app6941.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app6941.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app6941.model.settings.AppSettings
import com.ralvevex.app6941.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app6941.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app6941.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app6941.model.shop.coupon.CouponModel
import com.ralvevex.app6941.model.shop.coupon.CouponType
import com.ralvevex.app6941.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app6941.model.shop.purchase.PurchaseResponse
import com.ralvevex.app6941.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app6941.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app6941.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app6941.model.tool.ShopScheduleHelper
import com.ralvevex.app6941.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app6941.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app6941.util.PendingUIExecutor
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.getCountryName
import com.ralvevex.app6941.util.getUserCountry
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.showFeedbackPopup
import com.ralvevex.app6941.util.showTextViewsAsMandatory
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.toast.showToast
import com.ralvevex.app6941.view.coupon.BaseCouponView
import com.ralvevex.app6941.view.deliveryaddress.refactor.BaseAddressContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the layout, address and coupon views, drawables, colours, validation and
 * progress states; this class owns the purchase logic and implements the contract's View
 * callbacks.
 */
abstract class BaseFinalizePurchaseFragment : SuperBaseFinalizePurchaseFragment(), FinalizePurchaseContract.View {

    /**
     * Prefilled from the stored account in initProfileData and left empty when no account exists.
     */
    protected val firstNameEt: EditText by view(R.id.first_name_et)
    protected val lastNameEt: EditText by view(R.id.last_name_et)
    protected val emailNameEt: EditText by view(R.id.email_et)
    protected val phoneEt: EditText by view(R.id.phone_et)

    private val totalPriceView: TextView by view(R.id.total_price_tv)
    private val shippingPriceView: TextView by view(R.id.shipping_price_tv)
    private val discountPriceView: TextView by view(R.id.discount_price_tv)
    private val subTotalPriceView: TextView by view(R.id.subtotal_price_tv)
    /**
     * The cash, card, pick-up and home-delivery buttons stay hidden until settings enable them;
     * selectView and unSelectView mark which of each pair is active.
     */
    private val payCashTv: Button by view(R.id.pay_cash_btn)
    private val payCardTv: Button by view(R.id.pay_card_btn)
    private val pickFromStoreTv: Button by view(R.id.pick_from_store_tv)
    private val deliverToHomeTv: Button by view(R.id.deliver_to_home_tv)
    private val deliveryMethodContainer: View by view(R.id.delivery_methods_container)
    private val deliveryMethodTitle: TextView by view(R.id.delivery_options_title)
    private val paymentMethodTitle: TextView by view(R.id.payment_method_title)
    private val deliveryOptionNameTv: TextView by view(R.id.delivery_option_name_tv)
    private val discountedProductsRecycler: RecyclerView by view(R.id.discounted_product_list_recycler)
    private val commentEt: EditText by view(R.id.comment_et)
    private val confirmPurchaseButton: View by view(R.id.confirm_purchase_btn)
    private val rvPaymentTypes: RecyclerView by view(R.id.rv_payment_types)
    private val llPaymentTypeContainer: View by view(R.id.ll_payment_type_container)

    /**
     * menuController, appSettings and accountManager are set in onCreate. presenter, providers and
     * the dialog are set in onViewCreated, purchaseRequestBuilder on confirm, and response on
     * purchase success. Reading any of them earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: FinalizePurchasePresenter
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    private lateinit var response: PurchaseResponse
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment
    private lateinit var appSettings: AppSettings
    private lateinit var providers: List<DeliveryProvider>
    private lateinit var accountManager: AccountManager

    /**
     * Shared by the purchase-error path and finishPurchase, both of which defer their UI work
     * through runPending.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Provider shipping settings as last loaded by initShippingPrice; initPrice reads them to
     * decide whether shipping is waived.
     */
    private var isMinimumPriceEnabled: Boolean = false
    private var minPriceForFreeShipping: Double = 0.0
    private var shippingPrice: Double = 0.0
    /**
     * Total coupon discount, set only by onGetDiscountedProductsSuccess; zero hides the discount
     * line.
     */
    private var valueDiscount: Double = 0.0
    private var isFreeShippingCoupon: Boolean = false

    /**
     * Filled by onRequestFeedbackQuestionsSuccess. A non-null after-purchase model makes purchase
     * success wait for the popup's dismissal instead of finishing at once.
     */
    private var beforeFeedbackQuestions: FeedbackModel? = null
    private var afterFeedbackQuestions: FeedbackModel? = null

    private var selectedDeliveryProvider: DeliveryProvider? = null
    private var cart = ArrayList<ProductModel>()
    private var paymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * -1 means no card provider chosen, and confirmPurchase refuses a credit-card purchase while
     * it stays negative.
     */
    private var paymentProvider: Int = -1
    private var deliveryType = DeliveryType.NOT_SELECTED

    /**
     * Lazy because appSettings is only set in onCreate; the first read happens in
     * initDeliveryOptionsView, after that.
     */
    private val isPickFromStoreAvailable: Boolean by lazy {
        appSettings.isPickFromStoreAvailable
    }

    companion object {
        val TAG: String = BaseFinalizePurchaseFragment::class.java.simpleName
        /**
         * Key under which getArgumentsBundle stores the cart and onViewCreated reads it back.
         */
        private const val CART_EXTRA = "CART_EXTRA"
    }

    private val isDeliverySelected
        get() = deliveryType == DeliveryType.DELIVERY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The hosting activity must be a MenuActivity; any other host makes this cast throw
        // ClassCastException.
        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage().appSettings()
        accountManager = menuController.accountManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // Without arguments the cart is empty, so the subtotal shows zero.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: ArrayList()
        presenter = FinalizePurchasePresenter(this, menuController)
        // Feedback questions are fetched only for a logged-in account with purchase feedback
        // enabled; the answer arrives in onRequestFeedbackQuestionsSuccess or
        // onRequestFeedbackQuestionsError.
        if (accountManager.isAccountExist()) {
            if (appSettings.hasPurchaseFeedback) {
                presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
            }
        }
        subTotalPriceView.setTextColor(textColor)
        // Loaded before the dialog and initDeliveryOptionsView, which both read the provider list.
        providers = menuController.appConfigStorage().deliveryProviders()
        // The dialog must exist before initDeliveryOptionsView runs, because updateDeliveryType
        // can show it immediately when delivery becomes the default. A dialog the system restored
        // (after a rotation) is taken again and gets this screen as its listener.
        deliveryProviderDialogFragment = (childFragmentManager.findFragmentByTag(DeliveryProviderDialogFragment.TAG) as DeliveryProviderDialogFragment?)
                ?.apply { setListener(this@BaseFinalizePurchaseFragment) }
                ?: DeliveryProviderDialogFragment.newInstance(providers as ArrayList<DeliveryProvider>, this)
        // Order matters here: the delivery setup may already call initPrice, which needs the cart
        // and presenter set above, and the click listeners are attached only after the default
        // selections are drawn.
        initDeliveryOptionsView()
        initPaymentMethods()
        initAddressContainer()
        initProfileData()
        setMandatoryFields()
        initOnClickListeners()
        initPaymentProviderRecycler()
    }

    /**
     * The adapter's callback stores the tapped provider's value. Otherwise the first configured
     * provider's type value is preselected; when the run block is skipped, paymentProvider stays
     * -1 and card purchases are blocked.
     */
    private fun initPaymentProviderRecycler() {
        rvPaymentTypes.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
        }

        val adapter = ShopPaymentTypeAdapter(menuController) {
            paymentProvider = it
        }
        appSettings.paymentProviders
            ?.takeIfNotNullNorEmpty()
            ?.run {
                adapter.addAll(this)
                paymentProvider = first().type.value()
            }
        rvPaymentTypes.adapter = adapter
    }

    private fun initOnClickListeners() {
        payCashTv.setOnClickListener { onPayCashClicked() }
        payCardTv.setOnClickListener { onPayCardClicked() }
        deliverToHomeTv.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreTv.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseButton.setOnClickListener { onAddPaymentInfoClicked() }
        // This fragment receives the coupon view's apply clicks through onApplyButtonClicked.
        couponView.setOnButtonsClickListener(this)
    }

    private fun setMandatoryFields() {
        showTextViewsAsMandatory(paymentMethodTitle, deliveryMethodTitle)
    }

    private fun initProfileData() {
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount()
            firstNameEt.setText(account.firstName)
            lastNameEt.setText(account.lastName)
            emailNameEt.setText(account.email)
            phoneEt.setText(account.phoneNumber)
        }
    }

    /**
     * Cash becomes the default whenever it is available; card becomes the default only when cash
     * is not, and only then is the card provider list shown at once. With both enabled, for
     * example, CASH is selected and the card list appears only after tapping card. With neither
     * enabled, paymentType stays NOT_SELECTED and updatePaymentType highlights the cash button.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashTv.setVisible(true)
            paymentType = PurchasePaymentType.CASH
        }

        if (appSettings.isCreditCardPaymentAvailable) {
            payCardTv.setVisible(true)
            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
            }

            if (appSettings.isCashPaymentAvailable.not()){
                showCardPayments()
            }
        }
        updatePaymentType()
    }

    /**
     * Pick-up wins as the default when available; delivery becomes the default, and the address
     * fields appear, only when pick-up is unavailable. Home delivery needs both the setting and at
     * least one provider. If neither method applies, the section is hidden, deliveryType stays
     * NOT_SELECTED, and updateDeliveryType takes its pick-up branch.
     */
    private fun initDeliveryOptionsView() {
        val hasDelivery = appSettings.isDeliveryPaymentAvailable && providers.isNotEmpty()
        when {
            isPickFromStoreAvailable || hasDelivery -> {
                deliveryMethodContainer.setVisible(true)
                if (isPickFromStoreAvailable) {
                    pickFromStoreTv.setVisible(true)
                    deliveryType = DeliveryType.PICK_FROM_STORE
                }

                if (hasDelivery) {
                    deliverToHomeTv.setVisible(true)
                    if (deliveryType == DeliveryType.NOT_SELECTED) {
                        deliveryType = DeliveryType.DELIVERY
                        setDeliveryVisibility(true)
                    }
                    updateDeliveryProviderList(providers)
                }
            }
            else -> {
                deliveryMethodContainer.setVisible(false)
                deliveryMethodTitle.setVisible(false)
            }
        }
        updateDeliveryType()
    }

    /**
     * An empty list leaves the current provider and prices untouched.
     */
    private fun updateDeliveryProviderList(providers: List<DeliveryProvider>) {
        when {
            providers.isNotEmpty() -> {
                selectedDeliveryProvider = providers.first()
                initShippingPrice()
            }
        }
    }

    /**
     * Provider shipping values are only loaded while delivery is selected. With pick-up selected
     * and a provider still set, shippingPrice and the minimum-price fields keep their previous
     * values. A null provider or a free-shipping coupon forces shippingPrice to 0 but leaves
     * isMinimumPriceEnabled and minPriceForFreeShipping untouched.
     */
    private fun initShippingPrice() {
        when (selectedDeliveryProvider) {
            null -> {
                deliveryOptionNameTv.setVisible(false)
                shippingPrice = 0.0
            }
            else -> {
                // The null check is repeated through let because Kotlin cannot smart-cast a
                // mutable class property.
                selectedDeliveryProvider?.let { deliveryProvider ->
                    if (isDeliverySelected) {
                        // Prices are looked up for the current menu currency so they match the
                        // cart totals computed in calcTotalPrice.
                        val currencyId = menuController.currency.id
                        isMinimumPriceEnabled = deliveryProvider.isMinimumPriceEnabled
                        minPriceForFreeShipping = deliveryProvider.minPriceForFreeShipping(currencyId)
                        shippingPrice = deliveryProvider.shippingPrice(currencyId)
                        deliveryOptionNameTv.setVisible(true)
                        deliveryOptionNameTv.text = deliveryProvider.name
                    }
                }
            }
        }

        if (isFreeShippingCoupon) shippingPrice = 0.0
        initPrice(shippingPrice)
    }

    /**
     * A logged-in account with a saved address fills the address fields. With no account, only the
     * country is set, derived from the device's country.
     */
    private fun initAddressContainer() {
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount()
            val accountAddress = account.accountAddress
            if (accountAddress != null) {
                addressContainer.apply {
                    address = accountAddress.address
                    city = accountAddress.city
                    country = getCountryName(accountAddress.country)
                    zipCode = accountAddress.zipCode
                }
            }
        } else {
            addressContainer.country = getCountryName(getUserCountry(context!!))
        }
    }

    /**
     * The parameter shadows the shippingPrice field; every caller here passes that field. Example:
     * subtotal 40, minimum enabled at 50, shipping 5, discount 10 gives shipping 5, total 45,
     * shown total 35. With subtotal 60, shipping is waived and the total is 60.
     */
    private fun initPrice(shippingPrice: Double) {
        val subtotalPrice = calcTotalPrice()
        val currency = menuController.currency

        subTotalPriceView.text = getString(R.string.FINALIZE_SHIPPING_SUBTOTAL_PRICE, formatPrice(currency, subtotalPrice))

        // Shipping is waived only when the provider enables the minimum, and a subtotal exactly
        // equal to the minimum also qualifies.
        val shippingPriceTmp = if(isMinimumPriceEnabled && subtotalPrice >= minPriceForFreeShipping) 0.0 else shippingPrice

        shippingPriceView.text = getString(R.string.FINALIZE_SHIPPING_PRICE, formatPrice(currency, shippingPriceTmp))

        val totalPrice = subtotalPrice + shippingPriceTmp
        val totalProductPriceText = formatPrice(currency, totalPrice)
        // The discount is taken from subtotal plus shipping, not from the subtotal alone.
        if (valueDiscount != 0.0) {
            discountPriceView.visibility = View.VISIBLE
            discountPriceView.text = getString(R.string.FINALIZE_DISCOUNT_PRICE, formatPrice(currency, valueDiscount))
            totalPriceView.text = getString(R.string.FINALIZE_PRODUCT_PRICE, formatPrice(currency, totalPrice - valueDiscount))
        } else {
            discountPriceView.setVisible(false)
            totalPriceView.text = getString(R.string.FINALIZE_PRODUCT_PRICE, totalProductPriceText)
        }
    }

    /**
     * Sums each product's own totalPrice in the current currency; an empty cart gives 0.
     */
    private fun calcTotalPrice(): Double {
        return cart.sumByDouble { it.totalPrice(menuController.currency.id) }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Registered only while resumed, so events are handled only while the screen is in front.
        // Pairing this with the unregister in onPause keeps EventBus from seeing a double
        // registration, which it rejects with an exception.
        EventBus.getDefault().register(this)
        setTitle(getString(R.string.CHECK_OUT))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        hideKeyboard(activity)
    }

    /**
     * Throws until onViewCreated has created the presenter.
     */
    override fun getPresenter(): FinalizePurchasePresenter {
        return presenter
    }

    /**
     * Switching to cash also collapses the card provider list, while switching to card expands it.
     */
    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH
        updatePaymentType()
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD
        updatePaymentType()
        showCardPayments()
    }

    /**
     * Visibility is set before scaling up so the animation is seen.
     */
    private fun showCardPayments() {
        llPaymentTypeContainer.setVisible(true)
        llPaymentTypeContainer.animate()
            .scaleX(1f)
            .scaleY(1f)
            .start()
    }

    /**
     * The view is hidden only in the end action, after it has shrunk to zero.
     */
    private fun hideCardPayments() {
        llPaymentTypeContainer.animate()
            .scaleX(0f)
            .scaleY(0f)
            .withEndAction { llPaymentTypeContainer.setVisible(false) }
            .start()
    }

    /**
     * Each tap resets the provider to the first one and reopens the provider dialog through
     * updateDeliveryType.
     */
    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        updateDeliveryType()
        setDeliveryVisibility(true)
    }

    /**
     * Clearing the provider sends initShippingPrice down its null branch, so shipping becomes 0
     * and the provider name is hidden.
     */
    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null
        updateDeliveryType()
        setDeliveryVisibility(false)
    }

    /**
     * Nothing happens unless the subclass's areAllFieldsValid passes.
     */
    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        if (areAllFieldsValid) {
            val delivery = PurchaseDelivery().apply {
                deliveryType = if (isDeliverySelected) DeliveryType.DELIVERY else DeliveryType.PICK_FROM_STORE
            }

            // An address and provider id are attached only for home delivery with valid address
            // inputs.
            if (isDeliverySelected && addressContainer.areInputsValid()) {
                delivery.address = AccountAddress().apply {
                    country = addressContainer.country
                    city = addressContainer.city
                    address = addressContainer.address
                    zipCode = addressContainer.zipCode
                }
                delivery.shipmentProviderId = selectedDeliveryProvider!!.id
            }

            hideKeyboard(activity)

            // Kept in a field so requestMakePurchase, also reached through FinalizePurchaseEvent,
            // can reuse the products, delivery, comment and coupon; payment type and provider are
            // added there.
            purchaseRequestBuilder = PurchaseRequestBuilder()
                .setProducts(cart)
                .setDelivery(delivery)
                .setComment(commentEt.text.toString())
                .setCouponCode(couponView.couponCode)
            confirmPurchase()
        }
    }

    private fun setDeliveryVisibility(isVisible: Boolean) {
        addressContainer.setVisible(isVisible)
    }

    /**
     * Checks run in this order and each failure stops the purchase: no account goes to login, an
     * incomplete profile opens the personal-info dialog, closed hours show a toast, and a card
     * payment without a provider shows an error.
     */
    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")
        val account = accountManager.restoreAccount()
        if (account == null) {
            menuController.navigationController.goLoginSignUp()
            return
        }

        if (!account.isValidForPurchaseOrBooking()) {
            PersonalInfoSetterDialogFragment.newInstance().show(childFragmentManager, PersonalInfoSetterDialogFragment.TAG)
            return
        }

        // The hours check runs only when the shop is not open all the time and a schedule is
        // configured; with no schedule the purchase proceeds.
        if (!appSettings.isShopAvailableAllTime) {
            menuController.appConfigStorage().shopSchedule()?.let {
                if (!ShopScheduleHelper.isShopOpenNow(it, menuController.appConfigStorage().timeOffset())) {
                    showToast(context!!, R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                    return
                }
            }
        }

        if (paymentType == PurchasePaymentType.CREDIT_CARD && paymentProvider < 0) {
            showErrorToast(context!!, R.string.PAYMENT_TYPE_LABEL)
            return
        }

        hideKeyboard(activity)

        requestMakePurchase()
    }

    /**
     * Payment type and provider are read at call time, so a purchase started by
     * FinalizePurchaseEvent uses the current selection but skips confirmPurchase's checks.
     */
    private fun requestMakePurchase() {
        setProgressStart()
        purchaseRequestBuilder.setPaymentType(paymentType.type)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Hides the activity's regular menu group while checkout is shown.
        menu!!.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        // Only active models count, and if several share a place the last one wins. The
        // before-purchase popup is shown at once, while the after-purchase model waits for
        // purchase success.
        feedbackResponse.filter { it.isActive }
                .forEach {
                    when (it.typeOfShow) {
                        FeedbackShowPlace.AFTER -> afterFeedbackQuestions = it
                        FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = it
                    }
                }
        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    /**
     * FREE_SHIPPING zeroes the stored shipping price and keeps it zero when the provider changes.
     * Other coupon types ask the presenter for per-product discounts, which arrive in
     * onGetDiscountedProductsSuccess.
     */
    private fun setupCoupon(couponModel: CouponModel) {
        // The flag is set before branching, so a later coupon of another type clears it.
        isFreeShippingCoupon = couponModel.type == CouponType.FREE_SHIPPING
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    /**
     * The new discount is applied on top of the already stored shipping price.
     */
    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double) {
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    /**
     * A new adapter each time replaces any list from an earlier coupon.
     */
    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) {
        val adapter = DiscountedProductRecyclerAdapter(menuController)
        discountedProductsRecycler.layoutManager = LinearLayoutManager(discountedProductsRecycler.context)
        discountedProductsRecycler.adapter = adapter
        adapter.addAll(productModels)
    }

    override fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        // Stored before anything else because finishPurchase reads it, either now or after the
        // after-purchase feedback popup is dismissed.
        this.response = response
        setProgressSuccess()
        val afterFeedbackQuestions = afterFeedbackQuestions
        if (afterFeedbackQuestions != null) {
            showFeedbackPopup(childFragmentManager, afterFeedbackQuestions)
        } else {
            finishPurchase()
        }
    }

    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        // Deferred through the shared executor so the error state and toast go through runPending
        // like the finishing step.
        afterMorphingExecutor.runPending {
            setProgressError()
            showErrorToast(activity!!, errorId, errorMsg)
        }
    }

    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            // With neither a redirect URL nor parameters, the purchase is completed locally;
            // otherwise the presenter runs the payment step with the response.
            if (response.redirectUrl.isNullOrEmpty() && response.parameters.isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else {
                presenter.runPayment(activity!!, menuController, response)
            }
        }
    }

    private fun updatePaymentType() {
        // Any type other than CREDIT_CARD highlights cash.
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectView(payCardTv)
            unSelectView(payCashTv)
        } else {
            selectView(payCashTv)
            unSelectView(payCardTv)
        }
    }

    /**
     * Sets states depending on the [deliveryType]
     */
    private fun updateDeliveryType() {
        if (deliveryType == DeliveryType.DELIVERY) {
            selectDefaultDeliveryOption()
            showDeliveryOptionsDialog()
            selectView(deliverToHomeTv)
            unSelectView(pickFromStoreTv)
        } else {
            initShippingPrice()
            selectView(pickFromStoreTv)
            unSelectView(deliverToHomeTv)
        }
    }

    /**
     * Sets the first available [DeliveryProvider] as an [selectedDeliveryProvider]
     */
    private fun selectDefaultDeliveryOption() {
        selectedDeliveryProvider = providers.firstOrNull()
        initShippingPrice()
    }

    private fun selectView(textView: TextView) {
        textView.background = selectedDrawable
        textView.setTextColor(Color.WHITE)
    }

    private fun unSelectView(textView: TextView) {
        textView.background = unselectedDrawable
        textView.setTextColor(textColor)
    }

    private fun showDeliveryOptionsDialog() {
        // Showing a DialogFragment that is already added throws IllegalStateException, so repeated
        // delivery selections are ignored while it is up.
        if (!deliveryProviderDialogFragment.isAdded) {
            deliveryProviderDialogFragment.show(childFragmentManager, DeliveryProviderDialogFragment.TAG)
        }
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        requestMakePurchase()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        // Dismissing the before-purchase popup is ignored; only the after-purchase one ends the
        // flow.
        if (event.showPosition == FeedbackShowPlace.AFTER) {
            finishPurchase()
        }
    }

    /**
     * A null provider from the dialog takes initShippingPrice's null branch, which sets shipping
     * to 0 and hides the provider name.
     */
    override fun onProviderSelected(provider: DeliveryProvider?) {
        selectedDeliveryProvider = provider
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    override fun isDrawerEnabled() = false

    override fun onApplyButtonClicked(couponText: String) {
        // Only a completely empty code is rejected here; anything else goes to the presenter,
        // which answers through onRequestCouponDiscountSuccess or onRequestCouponDiscountError.
        if (couponText.isEmpty()) {
            showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
        } else {
            presenter.requestCouponDiscount(couponText, cart)
        }
    }

    /**
     * Progress hooks: start is called before each request is sent, success on purchase success,
     * and error on failure, the error deferred through the executor.
     */
    protected abstract fun setProgressStart()
    protected abstract fun setProgressSuccess()
    protected abstract fun setProgressError()
    protected abstract fun setTitle(title: String)

    protected abstract val addressContainer: BaseAddressContainer
    protected abstract val couponView: BaseCouponView
    protected abstract val selectedDrawable: Drawable
    protected abstract val unselectedDrawable: Drawable
    /**
     * Subclass rule that gates onAddPaymentInfoClicked; nothing is built while it is false.
     */
    protected abstract val areAllFieldsValid: Boolean
    protected abstract val textColor: Int
    /**
     * Inflated by onCreateView.
     */
    @get:LayoutRes protected abstract val layoutId: Int
    protected abstract fun getSelectedItemDrawable(): Drawable
    protected abstract fun getUnselectedItemDrawable(): Drawable
    protected abstract fun getCheckedDrawable(): Drawable?
    protected abstract fun getItemTextColor(): Int
    protected abstract fun getItemSelectedTextColor(): Int
    protected abstract fun getItemStyle(): Int
    protected abstract fun getSelectedItemStyle(): Int

    /**
     * Writes the cart under CART_EXTRA, where onViewCreated reads it back.
     */
    fun getArgumentsBundle(cart: ArrayList<ProductModel>) = Bundle().apply { putParcelableArrayList(CART_EXTRA, cart) }
}
