/*
 * This address form variant inflates the blueberry layout and checks country, city, address and
 * zip code. Each text check is paired with the TextInputLayout that wraps its field.
 */
package com.ralvevex.app6941.view.deliveryaddress.refactor

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.validation.CountrySpinnerValidator
import com.ralvevex.app6941.util.validation.EmptyEditTextValidator
import com.ralvevex.app6941.util.validation.ValidationHelper

class BlueberryAddressContainer : BaseAddressContainer {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * These lookups use ids that must exist in the layout returned by getLayoutRes.
     */
    private val cityLayout : TextInputLayout by view(R.id.city_layout)
    private val addressLayout : TextInputLayout by view(R.id.address_layout)
    private val zipCodeLayout : TextInputLayout by view(R.id.zip_code_layout)

    /**
     * This block runs after the BaseAddressContainer constructor and replaces any validationHelper
     * set there. Validators are added in the order country, city, address, zip code. Each text
     * check gets its matching layout rather than null.
     */
    init {
        validationHelper = ValidationHelper().add(CountrySpinnerValidator(countriesSpinner,0))
                .add(EmptyEditTextValidator(cityLayout, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(addressLayout, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(zipCodeLayout, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    override fun getLayoutRes(): Int = R.layout.delivery_address_inputs_blueberry
}
