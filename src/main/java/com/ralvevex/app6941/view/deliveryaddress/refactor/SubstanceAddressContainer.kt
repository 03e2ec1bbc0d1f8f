/*
 * This address form variant inflates the substance layout. It validates the same four fields as
 * the blueberry form but passes no TextInputLayout wrappers.
 */
package com.ralvevex.app6941.view.deliveryaddress.refactor

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.validation.CountrySpinnerValidator
import com.ralvevex.app6941.util.validation.EmptyEditTextValidator
import com.ralvevex.app6941.util.validation.ValidationHelper

class SubstanceAddressContainer : BaseAddressContainer {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        // This block runs after the base constructor and overwrites validationHelper. Each
        // EmptyEditTextValidator receives null as its layout argument, so only the edit text and
        // its message resource are given.
        validationHelper = ValidationHelper()
                .add(CountrySpinnerValidator(countriesSpinner,0))
                .add(EmptyEditTextValidator(null, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(null, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(null, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    override fun getLayoutRes(): Int = R.layout.delivery_address_inputs_substance
}
