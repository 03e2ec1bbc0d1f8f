package com.ralvevex.app6941.fragment.shop.finalize.refactor

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.activity.menu.PaymentCompletionHelper
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app6941.fragment.shop.finalize.deliveryprovider.refactor.BaseDeliveryProviderDialogFragment
import com.ralvevex.app6941.model.account.AccountAddress
import com.ralvevex.app6941.model.eventbus.login.LogInEvent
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
import com.ralvevex.app6941.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.app6941.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app6941.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app6941.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app6941.model.tool.ShopScheduleHelper
import com.ralvevex.app6941.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app6941.recycler.adapter.shop.refactordiscountedadapter.DiscountedProductRecyclerAdapter
import com.ralvevex.app6941.util.PendingUIExecutor
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.getCountryName
import com.ralvevex.app6941.util.getUserCountry
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.formatDiscountedPrice
import com.ralvevex.app6941.util.setTermsAndPrivacySpannable
import com.ralvevex.app6941.util.showFeedbackPopup
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.toast.showToast
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app6941.view.EditTextUtils
import com.ralvevex.app6941.view.coupon.BaseCouponView
import com.ralvevex.app6941.view.deliveryaddress.refactor.BaseDeliveryAddressContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Besides the presenter callbacks, this fragment is also the coupon view's button listener, so
 * onApplyButtonClicked below receives its apply taps.
 */
abstract class BaseFinalizePurchaseFragment : SuperBaseFinalizePurchaseFragment(), FinalizePurchaseContract.View {
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val logInBtn by view<Button>(R.id.log_in_btn)

    protected val phoneLabel by view<TextView>(R.id.phone_tv)
    protected val phoneEt by view<EditText>(R.id.phone_et)
    protected val firstNameLabel by view<TextView>(R.id.first_name_tv)
    protected val firstNameEt by view<EditText>(R.id.first_name_et)
    protected val lastNameLabel by view<TextView>(R.id.last_name_tv)
    protected val lastNameEt by view<EditText>(R.id.last_name_et)
    protected val emailLabel by view<TextView>(R.id.email_tv)
    protected val emailEt by view<EditText>(R.id.email_et)

    private val deliveryMethodContainer by view<View>(R.id.delivery_method_container)
    private val pickFromStoreBtn by view<Button>(R.id.pick_from_store_btn)
    private val deliverToHomeBtn by view<Button>(R.id.deliver_to_home_btn)
    private val payCashBtn by view<Button>(R.id.pay_cash_btn)
    private val payCardBtn by view<Button>(R.id.pay_card_btn)
    protected val rvPaymentTypes by view<RecyclerView>(R.id.rv_payment_types)
    private val paymentTypeContainer by view<View>(R.id.payment_type_container)
    private val commentEt by view<EditText>(R.id.comment_et)

    private val subTotalPriceTv by view<TextView>(R.id.subtotal_price_tv)
    private val deliveryTitleTv by view<TextView>(R.id.delivery_title)
    private val deliveryPriceTv by view<TextView>(R.id.delivery_price_tv)
    private val discountTitleTv by view<TextView>(R.id.discount_title_tv)
    private val discountPriceTv by view<TextView>(R.id.discount_price_tv)
    private val discountedProductsRv by view<RecyclerView>(R.id.discounted_product_list_recycler)
    private val totalPriceTv by view<TextView>(R.id.total_price_tv)

    protected val couponView by view<BaseCouponView>(R.id.coupon_view)
    protected val deliveryAddressContainer by view<BaseDeliveryAddressContainer>(R.id.delivery_address_container)
    protected val createAccountCb by view<CheckBox>(R.id.create_account)
    protected val agreeWithTermsCb by view<CheckBox>(R.id.agree_with_terms_cb)
    protected val agreeWithTermsTv by view<TextView>(R.id.agree_with_terms_tv)

    protected val confirmPurchaseButton by view<View>(R.id.checkout_button)
    /**
     * Both the purchase-error handling and the finishing step go through runPending on this
     * executor rather than running directly.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Lazy, so the first read happens after onCreate has set appSettings; the value is then cached
     * and does not follow the appSettings reassignment made after login.
     */
    private val isPickFromStoreAvailable by lazy { appSettings.isPickFromStoreAvailable }
    private var paymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * -1 means no card provider is chosen; confirmPurchase refuses a card payment while this is
     * negative.
     */
    private var paymentProvider = -1
    private var deliveryType = DeliveryType.NOT_SELECTED
    protected var isAccountExist = false
    protected var brandColor = -1
    protected lateinit var userInfoValidator: BaseValidator
    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator
    private lateinit var presenter: FinalizePurchasePresenter

    protected lateinit var menuController: MenuController
    private lateinit var cart: ArrayList<ProductModel>
    protected lateinit var providers: List<DeliveryProvider>
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    private lateinit var appSettings: AppSettings
    private lateinit var accountManager: AccountManager
    /**
     * Set in onRequestMakePurchaseSuccess; finishPurchase reads it, so it must not run before a
     * successful purchase.
     */
    private lateinit var response: PurchaseResponse

    /**
     * When set, finishing the purchase waits until the feedback dialog reports an AFTER dismissal.
     */
    private var afterFeedbackQuestions: FeedbackModel? = null
    private var beforeFeedbackQuestions: FeedbackModel? = null

    private lateinit var deliveryProviderDialogFragment: BaseDeliveryProviderDialogFragment
    private var selectedDeliveryProvider: DeliveryProvider? = null
    private lateinit var logInDialogFragment: BaseLoginDialogFragment
    /**
     * Provider cost before the free-shipping threshold is applied; initPrice applies that
     * threshold only to the shown value, so this field keeps the raw cost.
     */
    private var shippingPrice = 0.0
    /**
     * Total coupon discount subtracted from the shown total; 0.0 hides the discount rows.
     */
    private var valueDiscount = 0.0
    private var isFreeShippingCoupon = false
    private var isMinimumPriceEnabled = false
    private var minPriceForFreeShipping = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true)
        // The host must be a MenuActivity, otherwise this cast throws a ClassCastException.
        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage().appSettings()
        accountManager = menuController.accountManager
        brandColor = menuController.brandColor
        isAccountExist = accountManager.isAccountExist
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        toolbar.title = getString(R.string.CHECK_OUT)
        // With no arguments the cart is empty and every price row shows zero.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: ArrayList()
        presenter = FinalizePurchasePresenter(this, menuController)

        // Feedback questions are requested only for a signed-in user and only when the purchase
        // feedback setting is on.
        if (isAccountExist) {
            if (appSettings.hasPurchaseFeedback) {
                presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
            }
        }
        providers = menuController.appConfigStorage().deliveryProviders()
        // A dialog the system restored (after a rotation) is taken again.
        deliveryProviderDialogFragment = childFragmentManager.findFragmentByTag(BaseDeliveryProviderDialogFragment.TAG) as BaseDeliveryProviderDialogFragment?
                ?: createDeliveryProviderDialog()
        // Unlike the provider dialog, a new login dialog is created each time the view is created.
        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()

        // providers and deliveryProviderDialogFragment must already be assigned here, because
        // initViews can pick the first provider and open the provider dialog.
        initViews()
        initOnClickListeners()
    }

    private fun initViews() {
        initProfileData()
        initViewsVisibility()
        // Button backgrounds are set before the delivery and payment setup, which then call
        // selectButton and unSelectButton on the same buttons.
        initButtonsBackground()
        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()

        // Relies on the fragment being attached, because fragmentManager and context are asserted
        // non-null.
        setTermsAndPrivacySpannable(agreeWithTermsTv, fragmentManager!!, ContextCompat.getColor(context!!, R.color.violet_green))
    }

    @CallSuper
    protected open fun initPaymentProviderRecycler() {
        rvPaymentTypes.setHasFixedSize(true)
        rvPaymentTypes.layoutManager = LinearLayoutManager(activity)
        val adapter = ShopPaymentTypeAdapter(menuController, { paymentProvider = it })
        appSettings.paymentProviders.takeIfNotNullNorEmpty()?.let {
            adapter.addAll(it)
            paymentProvider = it.first().type.value()
        }
        rvPaymentTypes.adapter = adapter
    }

    private fun initViewsVisibility() {
        // The login button and the create-account checkbox are shown only to guests.
        logInBtn.setVisible(!isAccountExist)
        createAccountCb.setVisible(!isAccountExist)
    }

    private fun initDeliveryOptionsView() {
        val isDeliveryAvailable = appSettings.isDeliveryPaymentAvailable
        val showDeliveryButton = isDeliveryAvailable && providers.isNotEmpty()

        // Pick-up wins when both are possible. Example: pick-up on, delivery on with two providers
        // gives PICK_FROM_STORE and shows both buttons; pick-up off gives DELIVERY with only the
        // home button; both off gives NOT_SELECTED.
        deliveryType = when {
            isPickFromStoreAvailable -> DeliveryType.PICK_FROM_STORE
            showDeliveryButton -> DeliveryType.DELIVERY
            else -> DeliveryType.NOT_SELECTED
        }

        // The chooser container appears only when both options exist, since with one option there
        // is nothing to choose.
        deliveryMethodContainer.setVisible(isPickFromStoreAvailable && showDeliveryButton)
        deliverToHomeBtn.setVisible(showDeliveryButton)
        pickFromStoreBtn.setVisible(isPickFromStoreAvailable)
        if (showDeliveryButton) {
            val disableDelivery = (deliveryType == DeliveryType.NOT_SELECTED)
            if (disableDelivery) {
                animateDeliveryAddressVisibility()
            }
            // Address fields are prefilled only when delivery can be offered at all.
            initDeliveryAddressContainer()
        }
        initDeliveryMethods()
    }

    private fun animateDeliveryAddressVisibility() {
        // Showing makes the container visible at the start so the grow animation can be seen;
        // hiding waits for the shrink to end before making it invisible.
        if (isDeliverySelected()) {
            deliveryAddressContainer.animate()
                    .withStartAction { deliveryAddressContainer.setVisible(true) }
                    .scaleX(1F)
                    .scaleY(1F)
                    .start()
        } else {
            deliveryAddressContainer.animate()
                    .scaleX(0F)
                    .scaleY(0F)
                    .withEndAction { deliveryAddressContainer.setVisible(false) }
                    .start()
        }
    }

    /**
     * Runs at setup and after each delivery button tap: it highlights the buttons, picks a
     * provider and opens the dialog when delivery is chosen, then recomputes shipping.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()
        if (isDeliverySelected()) {
            // Each switch to delivery resets the provider to the first one; the dialog can change
            // it through onDeliveryChangedListener.
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener()
        }
        initShippingPrice()
    }

    private fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneLabel, firstNameLabel, lastNameLabel, emailLabel)
    }

    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseButton.setOnClickListener { onAddPaymentInfoClicked() }
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    private fun initProfileData() {
        // Reads accountManager directly, so after the login event refreshes accountManager the
        // newly signed-in account fills the fields.
        if (accountManager.isAccountExist) {
            val account = accountManager.restoreAccount()
            firstNameEt.setText(account.firstName)
            lastNameEt.setText(account.lastName)
            emailEt.setText(account.email)
            phoneEt.setText(account.phoneNumber)
        }
    }

    /**
     * Cash becomes the default whenever it is offered; card becomes the default only when cash is
     * not. Example: both offered gives CASH with the provider list hidden; only card gives
     * CREDIT_CARD with the list shown.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashBtn.setVisible(true)
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }
        if (appSettings.isCreditCardPaymentAvailable) {
            payCardBtn.setVisible(true)
            if (paymentType === PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }
        // Any type other than CREDIT_CARD, including NOT_SELECTED, highlights the cash button.
        updatePaymentType()
    }

    /**
     * shippingPrice is reset to 0.0 when no provider is chosen or a free-shipping coupon is set.
     * isMinimumPriceEnabled and minPriceForFreeShipping keep their last values, which has no
     * effect on a zero cost.
     */
    private fun initShippingPrice() {
        val provider = selectedDeliveryProvider
        if (provider != null) {
            if (isDeliverySelected()) {
                val currencyId = menuController.currency.id
                // Threshold and cost are both read for the current currency id, so they match the
                // subtotal computed in calcTotalPrice.
                isMinimumPriceEnabled = provider.isMinimumPriceEnabled
                minPriceForFreeShipping = provider.minPriceForFreeShipping(currencyId)
                shippingPrice = provider.shippingPrice(currencyId)

                deliveryAddressContainer.delivery = provider.name
            }
        } else {
            shippingPrice = 0.0
        }
        if (isFreeShippingCoupon) shippingPrice = 0.0
        initPrice(shippingPrice)
    }

    /**
     * A signed-in user gets the saved address when there is one; a guest gets only the country,
     * taken from the device.
     */
    private fun initDeliveryAddressContainer() {
        if (isAccountExist) {
            val accountAddress = accountManager.restoreAccount().accountAddress
            if (accountAddress != null) {
                deliveryAddressContainer.address = accountAddress.address
                deliveryAddressContainer.city = accountAddress.city
                deliveryAddressContainer.country = getCountryName(accountAddress.country)
                deliveryAddressContainer.zipCode = accountAddress.zipCode
            }
        } else {
            deliveryAddressContainer.country = getCountryName(getUserCountry(context!!))
        }
    }

    /**
     * Example: subtotal 40, shipping 5, threshold 50 enabled gives delivery 5 and total 45;
     * subtotal 60 gives delivery 0 and total 60; a discount of 10 on that shows total 50.
     */
    private fun initPrice(initialShippingCost: Double) {
        var shippingCost = initialShippingCost
        val productsPrice = calcTotalPrice()
        val currency = menuController.currency
        subTotalPriceTv.text = formatPrice(currency, productsPrice)
        // The threshold counts the subtotal before any coupon discount.
        if (isMinimumPriceEnabled && productsPrice >= minPriceForFreeShipping) {
            shippingCost = 0.0
        }
        // Delivery rows show only for home delivery, while the cost passed in still goes into the
        // total.
        deliveryTitleTv.setVisible(isDeliverySelected())
        deliveryPriceTv.setVisible(isDeliverySelected())
        deliveryPriceTv.text = formatPrice(currency, shippingCost)

        val totalPrice = productsPrice + shippingCost
        val totalPriceString = formatPrice(currency, totalPrice)
        // An exact comparison with 0.0 decides whether the discount rows appear.
        if (valueDiscount != 0.0) {
            discountTitleTv.setVisible(true)
            discountPriceTv.setVisible(true)
            discountPriceTv.text = formatDiscountedPrice(currency, valueDiscount)
            totalPriceTv.text = formatPrice(currency, totalPrice - valueDiscount)
        } else {
            discountTitleTv.setVisible(false)
            discountPriceTv.setVisible(false)
            totalPriceTv.text = totalPriceString
        }
    }

    /**
     * Sums each product's total in the current currency; an empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double {
        var totalPrice = 0.0
        for (model in cart) {
            totalPrice += model.totalPrice(menuController.currency.id)
        }
        return totalPrice
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Registering only while resumed means events sent while the fragment is paused or stopped
        // are not received here.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        hideKeyboard(activity)
    }

    override fun getPresenter(): FinalizePurchasePresenter = presenter

    private fun onLoginClicked() {
        // The isAdded check stops repeated taps from adding the same dialog twice.
        if (!logInDialogFragment.isAdded) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    /**
     * State is set first so that updatePaymentType highlights the right button before the provider
     * list is animated.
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

    private fun showCardPayments() {
        paymentTypeContainer.setVisible(true)
        paymentTypeContainer.animate()
                .scaleX(1F)
                .scaleY(1F)
                .start()
    }

    private fun hideCardPayments() {
        paymentTypeContainer.animate()
                .scaleX(0F)
                .scaleY(0F)
                .withEndAction { paymentTypeContainer.setVisible(false) }
                .start()
    }

    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Used both as the address container's click listener and by initDeliveryMethods to open the
     * provider dialog right after delivery is chosen.
     */
    private val onDeliveryClickListener: () -> Unit = {
        if (!deliveryProviderDialogFragment.isAdded) {
            deliveryProviderDialogFragment.show(childFragmentManager, BaseDeliveryProviderDialogFragment.TAG)
        }
    }

    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        // Clearing the provider makes initShippingPrice set shipping to 0.0 for pick-up.
        selectedDeliveryProvider = null
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    protected fun isDeliverySelected(): Boolean {
        return deliveryType === DeliveryType.DELIVERY
    }

    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        // The subclass check gates the whole request; nothing is built or sent when it is false.
        if (areAllFieldsValid) {

            val delivery = PurchaseDelivery()
            // Any type other than DELIVERY, including NOT_SELECTED, is sent as PICK_FROM_STORE.
            delivery.setDeliveryType(if (isDeliverySelected()) DeliveryType.DELIVERY else DeliveryType.PICK_FROM_STORE)
            // Address, provider id and contact details are attached only for home delivery whose
            // address inputs pass their own check.
            if (isDeliverySelected()) {
                if (deliveryAddressContainer.areInputsValid()) {
                    initPurchaseDelivery(delivery)
                }
            }

            hideKeyboard(activity)
            // Kept in a field so requestMakePurchase can finish it later, including when triggered
            // by FinalizePurchaseEvent.
            purchaseRequestBuilder = PurchaseRequestBuilder()
                    .setProducts(cart)
                    .setDelivery(delivery)
                    .setComment(commentEt.text.toString())
                    .setCouponCode(couponView.getCouponCode())
                    .setCreateAsNewClient(createAccountCb.isChecked)
            confirmPurchase()
        }
    }

    private fun initPurchaseDelivery(delivery: PurchaseDelivery) {
        val address = AccountAddress()
        address.country = deliveryAddressContainer.country
        address.city = deliveryAddressContainer.city
        address.address = deliveryAddressContainer.address
        address.zipCode = deliveryAddressContainer.zipCode
        delivery.setAddress(address)
        // Home delivery must have a provider chosen by now; initDeliveryMethods sets the first one
        // whenever delivery is selected.
        delivery.setShipmentProviderId(selectedDeliveryProvider!!.id)
        // Contact values are trimmed before they go into DeliveryInfo.
        val firstName = EditTextUtils.trimEditText(firstNameEt)
        val lastName = EditTextUtils.trimEditText(lastNameEt)
        val phone = EditTextUtils.trimEditText(phoneEt)
        val email = EditTextUtils.trimEditText(emailEt)
        delivery.setDeliveryInfo(DeliveryInfo(firstName, lastName, phone, email))
    }

    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")
        // The hours check runs only when the shop is not always open and a schedule exists; a null
        // schedule skips it.
        if (!appSettings.isShopAvailableAllTime) {
            val schedule = menuController.appConfigStorage().shopSchedule()
            if (schedule != null) {
                val isOpenNow = ShopScheduleHelper.isShopOpenNow(schedule, menuController.appConfigStorage().timeOffset())
                if (!isOpenNow) {
                    showToast(context!!, R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                    return
                }
            }
        }

        // Each failed check returns before setProgressStart, so no progress state is shown for a
        // rejected attempt.
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                showErrorToast(context!!, R.string.PAYMENT_TYPE_LABEL)
                return
            }
        }

        hideKeyboard(activity)
        requestMakePurchase()
    }

    /**
     * Payment type and provider are added at send time, so a retry through FinalizePurchaseEvent
     * uses the current selection; the builder must already exist.
     */
    private fun requestMakePurchase() {
        setProgressStart()
        purchaseRequestBuilder.setPaymentType(paymentType.type)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Hides the activity's own menu group while checkout is shown.
        menu?.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        // Only active models count; a later model for the same place replaces an earlier one.
        for (model in feedbackResponse.filter { it.isActive }) {
            when (model.typeOfShow) {
                FeedbackShowPlace.AFTER -> afterFeedbackQuestions = model
                FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = model
            }
        }

        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        // The coupon view is marked verified before the coupon is applied to the prices.
        setupCoupon(couponModel)
    }

    /**
     * Free shipping zeroes the current shippingPrice and keeps it zero when a provider is chosen
     * later. Other coupon types go to the presenter for per-product discounts.
     */
    private fun setupCoupon(couponModel: CouponModel) {
        // The flag keeps shipping at zero in later initShippingPrice calls, for example when
        // another provider is chosen.
        isFreeShippingCoupon = couponModel.type == CouponType.FREE_SHIPPING
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double) {
        // The discount is stored first so initPrice subtracts it, using the shippingPrice already
        // in place.
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    /**
     * A new adapter is created on each call, so a later coupon replaces the earlier product list
     * instead of adding to it.
     */
    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) {
        val adapter = DiscountedProductRecyclerAdapter(menuController)
        discountedProductsRv.layoutManager = LinearLayoutManager(discountedProductsRv.context)
        discountedProductsRv.adapter = adapter
        adapter.addAll(productModels)
    }

    override fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    /**
     * The response is stored before any finishing path can read it. With an after-purchase
     * feedback model the popup is shown and finishing waits for its dismissal event; otherwise the
     * purchase finishes at once.
     */
    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        this.response = response
        setProgressSuccess()
        afterFeedbackQuestions?.let {
            showFeedbackPopup(childFragmentManager, it)
        } ?: finishPurchase()
    }

    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        // Error visuals and the toast run through the executor, like the finishing step.
        afterMorphingExecutor.runPending {
            setProgressError()
            showErrorToast(activity!!, errorId, errorMsg)
        }
    }

    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            // With neither a redirect URL nor parameters the purchase is completed in the app;
            // otherwise the presenter runs the payment step with this response.
            if (response.redirectUrl.isNullOrEmpty() && response.parameters.isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else {
                presenter.runPayment(activity!!, menuController, response)
            }
        }
    }

    /**
     * Highlights one payment button and clears the other, so exactly one of the two looks
     * selected.
     */
    private fun updatePaymentType() {
        if (paymentType === PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    private fun updateDeliveryType() {
        // Anything other than PICK_FROM_STORE, including NOT_SELECTED, highlights the home
        // delivery button.
        if (deliveryType === DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    @CallSuper
    protected open fun initValidators() {
        val warningView = view!!.findViewById<TextView>(R.id.tvWithErrorMsg)
        agreeTermsValidator = NotSelectedCheckboxValidator(agreeWithTermsCb,
                warningView,
                R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED)
    }

    /**
     * Decides whether the confirm button builds and sends a request.
     */
    protected abstract val areAllFieldsValid: Boolean
    protected abstract fun initButtonsBackground()
    protected abstract fun createDeliveryProviderDialog(): BaseDeliveryProviderDialogFragment
    /**
     * Subclass styling for the chosen and unchosen delivery and payment buttons.
     */
    protected abstract fun selectButton(button: Button)
    protected abstract fun unSelectButton(button: Button)

    /**
     * Called before the purchase request is sent; success and error follow from the presenter
     * callbacks.
     */
    protected abstract fun setProgressStart()
    protected abstract fun setProgressSuccess()
    protected abstract fun setProgressError()

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun isDrawerEnabled() = false

    /**
     * Sends the purchase again with the stored builder, so it needs onAddPaymentInfoClicked to
     * have run at least once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")
        requestMakePurchase()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")
        // Only a dismissal of the after-purchase feedback finishes the purchase; other dismissals
        // are ignored here.
        if (event.showPosition == FeedbackShowPlace.AFTER) {
            finishPurchase()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInSuccessEvent(event: LogInEvent) {
        Timber.d("onLogInSuccessEvent")
        appSettings = menuController.appConfigStorage().appSettings()
        accountManager = menuController.accountManager
        isAccountExist = accountManager.isAccountExist
        initProfileData()
        initViewsVisibility()
    }

    override fun onApplyButtonClicked(couponText: String) {
        // An empty code gets an error toast and no request; a code of only spaces is not empty and
        // is sent as typed.
        if (couponText.isEmpty()) {
            showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }

        presenter.requestCouponDiscount(couponText, cart)
    }

    /**
     * Stores the cart under the same key that onViewCreated reads it from.
     */
    protected fun getArgumentsBundle(cart: ArrayList<ProductModel>): Bundle {
        return Bundle().apply { putParcelableArrayList(CART_EXTRA, cart) }
    }

    /**
     * Called with the chosen provider: it stores it, recomputes shipping and the prices, then
     * dismisses the provider dialog.
     */
    internal val onDeliveryChangedListener: (DeliveryProvider) -> Unit = {
        this.selectedDeliveryProvider = it
        this.initShippingPrice()
        this.hideDeliveryOptionDialog()
    }

    companion object {
        val TAG: String = BaseFinalizePurchaseFragment::class.java.simpleName
        private const val CART_EXTRA = "CART_EXTRA"
    }
}
