/*
 * Violet-styled checkout screen on top of BaseFinalizePurchaseFragment. It supplies the layout,
 * the colouring of buttons and the payment-list divider, the delivery-provider dialog and the
 * user-info validators, while the base class runs the purchase flow. Validity always requires user
 * info and terms agreement, and adds the delivery address only when delivery is selected. Progress
 * works by flipping confirmPurchaseViewFlipper forward on start and back on error or success, so
 * each start should be followed by exactly one of those.
 */
package com.ralvevex.app6941.fragment.shop.finalize.refactor

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button

import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.shop.finalize.deliveryprovider.refactor.VioletDeliveryProviderDialogFragment
import com.ralvevex.app6941.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app6941.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app6941.util.validation.CellPhoneValidator
import com.ralvevex.app6941.util.validation.EmailValidator
import com.ralvevex.app6941.util.validation.EmptyEditTextValidator
import com.ralvevex.app6941.util.validation.ValidationHelper
import kotlinx.android.synthetic.main.fragment_violet_finalize_purchase.*

class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    // Both colours are resolved on first use, so context must be attached at that moment or
    // context!! throws.
    private val selectedColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.battleship_grey_text) }

    override fun getLayoutId(): Int = R.layout.fragment_violet_finalize_purchase

    override val areAllFieldsValid: Boolean
        get() {
            // The && chain stops at the first failing check, and the address container is not
            // consulted at all without delivery.
            return if (isDeliverySelected()) {
                userInfoValidator.isValid()
                        && deliveryAddressContainer.areInputsValid()
                        && agreeTermsValidator.isValid()
            } else {
                userInfoValidator.isValid()
                        && agreeTermsValidator.isValid()
            }
        }

    override fun createDeliveryProviderDialog(): VioletDeliveryProviderDialogFragment {
        // The cast needs providers to be an ArrayList at runtime, otherwise it throws
        // ClassCastException.
        return VioletDeliveryProviderDialogFragment.newInstance(
                providers as ArrayList<DeliveryProvider>, onDeliveryChangedListener)
    }

    override fun selectButton(button: Button) {
        // Selected buttons use the green for two of the components and white for the third, the
        // inverse of the unselected style below.
        colorizeButtonComponentsBg(button, selectedColor, selectedColor, Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        colorizeButtonComponentsBg(button, Color.WHITE, unselectedColor, unselectedColor)
    }

    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        confirmPurchaseButton.colorizeBackgroundShape(brandColor)
    }

    override fun setProgressStart() {
        // Assumes the flipper shows the button child first, so one step forward reveals progress;
        // error and success both step back one child to restore it.
        confirmPurchaseViewFlipper.showNext()
    }

    override fun setProgressError() {
        confirmPurchaseViewFlipper.showPrevious()
    }

    override fun setProgressSuccess() {
        confirmPurchaseViewFlipper.showPrevious()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // The validators are built here, after super has run and the view exists, because they
        // bind to the layout's input fields.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        initValidators()
    }

    override fun initValidators() {
        // super runs first, so the userInfoValidator assigned below replaces any value it set.
        super.initValidators()
        userInfoValidator = ValidationHelper()
                .add(CellPhoneValidator(null, phoneEt))
                .add(EmptyEditTextValidator(
                        firstNameInput,
                        firstNameEt,
                        R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(
                        lastNameInput,
                        lastNameEt,
                        R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmailValidator(
                        emailEt,
                        null,
                        null,
                        ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text),
                        ContextCompat.getColor(emailEt.context, R.color.violet_red)))
    }

    override fun initPaymentProviderRecycler() {
        super.initPaymentProviderRecycler()
        // The divider is added on top of the base recycler setup; each call adds another
        // decoration.
        rvPaymentTypes.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)))
    }

    companion object {

        val TAG: String = VioletFinalizePurchaseFragment::class.java.simpleName!!

        @JvmStatic
        fun newInstance(cart: ArrayList<ProductModel>): VioletFinalizePurchaseFragment {
            val fragment = VioletFinalizePurchaseFragment()
            // The cart goes into the arguments bundle before the fragment is attached, so it is
            // available once the fragment is shown.
            fragment.arguments = fragment.getArgumentsBundle(cart)

            return fragment
        }
    }
}
