/*
 * This delivery-aware address form marks five labels as mandatory, then builds a validator chain.
 * The first check reads the delivery company name, and country, city, address and zip code follow.
 * The company check reads deliveryCompanyNameTv, which the inherited delivery setter fills.
 * Assigning delivery before validating therefore changes that result.
 */
package com.ralvevex.app6941.view.deliveryaddress.refactor

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.validation.CountrySpinnerValidator
import com.ralvevex.app6941.util.validation.EmptyEditTextValidator
import com.ralvevex.app6941.util.validation.EmptyTextViewValidator
import com.ralvevex.app6941.util.validation.ValidationHelper

class VioletDeliveryAddressContainer : BaseDeliveryAddressContainer {

    private val zipCodeLabel : TextView by view(R.id.zip_code_label)
    private val addressLabel : TextView by view(R.id.address_label)
    private val countryLabel : TextView by view(R.id.country_label)
    private val cityLabel : TextView by view(R.id.city_label)
    private val deliveryCompanyLabel : TextView by view(R.id.delivery_company_label)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        // The labels are styled before the validators are built, and their ids must exist in the
        // violet layout.
        setMandatoryViews()
        validationHelper = ValidationHelper()
                .add(EmptyTextViewValidator(deliveryCompanyNameTv, R.string.SELECT_YOUR_DELIVERY))
                .add(CountrySpinnerValidator(countriesSpinner,0))
                .add(EmptyEditTextValidator(null, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(null, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(null, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    /**
     * This function is public, so it can be called again after init. Each call styles the same
     * five labels.
     */
    fun setMandatoryViews() {
        showTextViewsAsMandatoryBlack(deliveryCompanyLabel, countryLabel, cityLabel,
                addressLabel, zipCodeLabel)
    }

    override fun getLayoutRes(): Int = R.layout.delivery_address_inputs_violet
}
