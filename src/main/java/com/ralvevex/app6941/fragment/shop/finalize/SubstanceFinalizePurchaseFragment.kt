/*
 * Supplies the themed version of the checkout screen by filling in the hooks that
 * BaseFinalizePurchaseFragment calls: the layout, the address and coupon views, the item
 * drawables, text colors and styles, and progress display. Accent drawables and colors come from
 * menuController's brand gradient, and its first color serves as the single accent color.
 * Contact-field validation updates every field's background in one pass and then scrolls to the
 * last field that failed. Most members read view!! or context!!, so they throw if called before
 * the view is created or after it is destroyed.
 */
package com.ralvevex.app6941.fragment.shop.finalize

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.brandgradient.colors
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.showTextViewsAsMandatory
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app6941.util.validation.isValidCellPhone
import com.ralvevex.app6941.util.validation.isValidEmail
import com.ralvevex.app6941.view.coupon.SubstanceCouponView
import com.ralvevex.app6941.view.deliveryaddress.refactor.SubstanceAddressContainer
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

import java.util.ArrayList

import timber.log.Timber

class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    companion object {

        /**
         * The cart is stored in the fragment's arguments through getArgumentsBundle, so the
         * framework restores it when it re-creates the fragment.
         */
        @JvmStatic
        fun newInstance(cart: ArrayList<ProductModel>): SubstanceFinalizePurchaseFragment =
                SubstanceFinalizePurchaseFragment().apply { arguments = getArgumentsBundle(cart) }
    }

    override val layoutId get() = R.layout.fragment_substance_finalize_purchase

    /**
     * Looked up again on every access rather than cached, which is why it needs a live view.
     */
    override val addressContainer: SubstanceAddressContainer
        get() = view!!.findViewById(R.id.substanceAddressContainer)

    override fun setTitle(title: String) {
        view!!.findViewById<Toolbar>(R.id.toolbar).title = title
    }

    /**
     * Outlines unselected items in gray, while unselectedDrawable below outlines them in the brand
     * accent color.
     */
    override fun getUnselectedItemDrawable(): Drawable {
        return ContextCompat.getDrawable(context!!, R.drawable.background_substance_purchase_unselected)!!.apply {
            colorizeBackgroundDrawableStroke(this, Color.GRAY)
        }
    }

    override fun getSelectedItemDrawable(): Drawable
            = substanceButtonStrokeBg(resources, menuController.getBrandGradient())

    override val selectedDrawable
        get() = substanceButtonBg(resources, menuController.getBrandGradient())

    override val unselectedDrawable: Drawable
        get() = ContextCompat.getDrawable(context!!, R.drawable.background_substance_purchase_unselected)!!.apply {
            // colors()[0] requires the gradient to have at least one color, or this access throws.
            colorizeBackgroundDrawableStroke(this, menuController.getBrandGradient().colors()[0])
        }

    override fun getCheckedDrawable(): Drawable? = null

    override val couponView: SubstanceCouponView
        get() = view!!.findViewById(R.id.substanceCouponView)

    override val areAllFieldsValid: Boolean
        get() = isAllInputsValid()

    /**
     * The four checks run without stopping at the first failure, so a field that was fixed since
     * the last attempt gets its normal background back.
     */
    private fun isAllInputsValid(): Boolean {
        var isValid = true
        var lastError: View? = null

        // This local function captures isValid and lastError, so each failing field overwrites
        // lastError. If first name is empty and phone is invalid, lastError ends as phoneEt
        // because phone is checked last.
        fun showAsInvalid(field: View) {
            field.setFieldBackground(R.drawable.background_substance_item_picker_error)
            isValid = false
            lastError = field
        }

        if (firstNameEt.text.toString().isEmpty()) {
            showAsInvalid(firstNameEt)
        } else {
            firstNameEt.setFieldBackground(R.drawable.background_substance_item_picker)
        }

        if (lastNameEt.text.toString().isEmpty()) {
            showAsInvalid(lastNameEt)
        } else {
            lastNameEt.setFieldBackground(R.drawable.background_substance_item_picker)
        }

        if (!emailNameEt.text.toString().isValidEmail()) {
            showAsInvalid(emailNameEt)
        } else {
            emailNameEt.setFieldBackground(R.drawable.background_substance_item_picker)
        }

        if (!phoneEt.text.toString().isValidCellPhone()) {
            showAsInvalid(phoneEt)
        } else {
            phoneEt.setFieldBackground(R.drawable.background_substance_item_picker)
        }

        Timber.d(isValid.toString())

        // lastError is non-null here because isValid only becomes false inside showAsInvalid,
        // which also sets lastError.
        if (!isValid) {
            // Scroll so that the last invalid field is visible
            view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
                    .scrollToPosition(lastError!!.bottom)
        }

        return isValid
    }

    /**
     * Written as a View extension but resolved through the fragment's context via the qualified
     * this, so it also needs the fragment to be attached.
     */
    private fun View.setFieldBackground(drawableResourceId: Int) {
        background = ContextCompat.getDrawable(this@SubstanceFinalizePurchaseFragment.context!!, drawableResourceId)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Calls super first so the base fragment's setup runs before the toolbar, button and
        // labels are restyled.
        super.onViewCreated(root, savedInstanceState)
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).apply {
            initSubstanceToolbar(menuController, this, view!!.findViewById(R.id.toolbar))
        }
        view!!.findViewById<Button>(R.id.confirmPurchaseButton).apply {
            background = substanceButtonBg(this@SubstanceFinalizePurchaseFragment.resources, menuController.getBrandGradient())
        }

        showTextViewsAsMandatory(view!!.findViewById<TextView>(R.id.firstNameLabelTv),
                view!!.findViewById<TextView>(R.id.lastNameLabelTv),
                view!!.findViewById<TextView>(R.id.emailLabelTv),
                view!!.findViewById<TextView>(R.id.phoneLabelTv))
    }

    /**
     * Start advances the flipper by one child. Error and success both step back by one, so a start
     * followed by either outcome returns to the child shown before.
     */
    override fun setProgressStart() {
        view!!.findViewById<ViewFlipper>(R.id.checkoutViewFlipper)?.showNext()
    }

    override fun setProgressError() {
        view!!.findViewById<ViewFlipper>(R.id.checkoutViewFlipper)?.showPrevious()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<ViewFlipper>(R.id.checkoutViewFlipper)?.showPrevious()
    }

    override val textColor: Int
        get() = menuController.getBrandGradient().colors()[0]

    /**
     * Selected item text uses the same brand accent as textColor.
     */
    override fun getItemSelectedTextColor(): Int = textColor

    override fun getItemTextColor(): Int = ContextCompat.getColor(context!!, R.color.substance_text_item_selected)

    override fun getItemStyle(): Int = R.style.PurchaseItemStyle

    override fun getSelectedItemStyle(): Int = R.style.PurchaseItemSelectedStyle
}
