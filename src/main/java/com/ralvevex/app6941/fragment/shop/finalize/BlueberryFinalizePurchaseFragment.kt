/*
 * Supplies the Blueberry-styled screen for finishing a shop purchase by filling in the layout,
 * colours, drawables and views that BaseFinalizePurchaseFragment asks for. The view-backed getters
 * look their views up again on every read, and each drawable getter loads a fresh drawable, so
 * nothing is cached between calls. onViewCreated styles the toolbar and confirm button, builds the
 * validators and marks the four contact inputs as mandatory. After that, areAllFieldsValid can
 * combine the two validators, and the progress methods drive the same confirm button.
 */
package com.ralvevex.app6941.fragment.shop.finalize

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.showInputsLayoutAsMandatory
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.util.validation.CellPhoneValidator
import com.ralvevex.app6941.util.validation.EmailValidator
import com.ralvevex.app6941.util.validation.EmptyEditTextValidator
import com.ralvevex.app6941.util.validation.ValidationHelper
import com.ralvevex.app6941.view.coupon.BlueberryCouponView
import com.ralvevex.app6941.view.cpb.CircularProgressButton
import com.ralvevex.app6941.view.deliveryaddress.refactor.BlueberryAddressContainer

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Both validators are lateinit and are set only in initValidators, so reading
     * areAllFieldsValid before onViewCreated has run throws UninitializedPropertyAccessException.
     */
    private lateinit var userInfoValidator: BaseValidator
    private lateinit var emailValidator: BaseValidator

    override val layoutId: Int
        get() = R.layout.fragment_blueberry_finalize_purchase

    override val textColor: Int
        get() = Color.BLACK


    /**
     * Each read finds the coupon view in the current root and sets its apply button colour again,
     * and view!! throws if the fragment has no view at that moment.
     */
    override val couponView: BlueberryCouponView
        get() = view!!.findViewById<BlueberryCouponView>(R.id.blueberryCouponView).apply {
            setApplyButtonColor(textColor)
        }

    /**
     * The whole drawable is tinted with the brand colour here, while getSelectedItemDrawable loads
     * the same resource but tints only its stroke, with a fixed colour resource.
     */
    override val selectedDrawable: Drawable
        get() = ContextCompat.getDrawable(context!!, R.drawable.background_blueberry_purchase_selected)!!.apply {
            this.colorizeDrawable(menuController.brandColor)
        }

    override val unselectedDrawable: Drawable
        get() = ContextCompat.getDrawable(context!!, R.drawable.background_blueberry_purchase_unselected)!!.apply {
            colorizeBackgroundDrawableStroke(Color.BLACK)
        }

    override fun getItemStyle(): Int = R.style.PurchaseItemStyle

    override fun getItemTextColor(): Int = ContextCompat.getColor(context!!, R.color.blueberry_text_item_selected)

    override val addressContainer: BlueberryAddressContainer
        get() = view!!.findViewById(R.id.blueberryAddressContainer)

    override fun getSelectedItemStyle(): Int = R.style.PurchaseItemStyle

    /**
     * Selected and unselected items share one text colour, because this simply returns
     * getItemTextColor().
     */
    override fun getItemSelectedTextColor(): Int = this.getItemTextColor()

    override fun getSelectedItemDrawable(): Drawable =
        ContextCompat.getDrawable(context!!, R.drawable.background_blueberry_purchase_selected)!!.apply {
            this.colorizeBackgroundDrawableStroke(ContextCompat.getColor(context!!, R.color.purchase_payment_item_selected))
        }

    override fun getUnselectedItemDrawable(): Drawable =
        ContextCompat.getDrawable(context!!, R.drawable.background_blueberry_purchase_unselected)!!.apply {
            colorizeBackgroundDrawableStroke(Color.BLACK)
        }

    override fun getCheckedDrawable(): Drawable =
        ContextCompat.getDrawable(context!!, R.drawable.ic_checked)!!

    /**
     * The && short-circuits, so when the name or phone checks fail, emailValidator.isValid() is
     * not evaluated on that read.
     */
    override val areAllFieldsValid: Boolean
        get() = userInfoValidator.isValid() && emailValidator.isValid()

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // super runs first so the base class can set up before the validators and styling below
        // use the view.
        super.onViewCreated(root, savedInstanceState)
        // The menu controller is read once into a local and then reused for both the toolbar and
        // the button colour.
        val menuController = menuController
        initEssentialStyleToolbarAndStatusBar(menuController, root.findViewById(R.id.toolbar),
                root.findViewById(R.id.statusBar))
        // initValidators needs view to be non-null, and the fragment's view is already set while
        // onViewCreated runs.
        initValidators()
        root.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            // Indeterminate mode lets setProgressStart show ongoing progress with no percentage to
            // report.
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }
        showInputsLayoutAsMandatory(root.findViewById(R.id.firstNameInput), root.findViewById(R.id.lastNameInput),
                root.findViewById(R.id.emailInput), root.findViewById(R.id.phoneInput))
    }

    private fun initValidators() {
        // First name, last name and phone are grouped into one helper, with email in its own, so
        // each group can be checked apart from the other.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(view!!.findViewById(R.id.firstNameInput),
                        firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(view!!.findViewById(R.id.lastNameInput),
                        lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(CellPhoneValidator(view!!.findViewById(R.id.phoneInput), phoneEt)) as BaseValidator
        emailValidator = ValidationHelper()
                .add(EmailValidator(emailNameEt, view!!.findViewById(R.id.emailInput))) as BaseValidator
    }

    override fun setTitle(title: String) {
        view!!.findViewById<Toolbar>(R.id.toolbar).title = title
    }

    /**
     * The three progress methods look the confirm button up on every call instead of keeping a
     * reference to it.
     */
    override fun setProgressStart() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressStart()
    }

    override fun setProgressError() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressError()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressSuccess()
    }

    companion object {

        @JvmStatic
        fun newInstance(cart: ArrayList<ProductModel>): BlueberryFinalizePurchaseFragment {
            return BlueberryFinalizePurchaseFragment().apply {
                // The cart travels as the fragment's arguments bundle, built by
                // getArgumentsBundle, not as a constructor parameter.
                arguments = getArgumentsBundle(cart)
            }
        }
    }

}
