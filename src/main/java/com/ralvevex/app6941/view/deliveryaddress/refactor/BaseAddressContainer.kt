/*
 * Base form for a delivery address. A subclass supplies the layout, which must hold the countries
 * spinner and the city, address and zip code fields, and the init block inflates that layout and
 * fills the spinner. The spinner's adapter is wrapped in NothingSelectedSpinnerAdapter, so
 * position 0 is a placeholder and each real country sits one position later. Both the country
 * getter and getPositionByCountry apply that offset against availableCountries. Text fields are
 * trimmed on read, and areInputsValid delegates to validationHelper, which subclasses must assign.
 */
package com.ralvevex.app6941.view.deliveryaddress.refactor

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.AppCompatSpinner
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app6941.util.getCountries
import com.ralvevex.app6941.util.getCountryCode
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.view.EditTextUtils

abstract class BaseAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Spinner position of the placeholder entry. It is also returned when no country matches.
         */
        const val NOTHING_SELECTED = 0
    }

    /**
     * Filled once in init. Its value order is the order shown in the spinner, after the
     * placeholder.
     */
    protected lateinit var availableCountries: Map<String, String>
    protected val countriesSpinner: AppCompatSpinner by view(R.id.countries_spinner)
    protected val cityEt: EditText by view(R.id.city_et)
    protected val addressEt: EditText by view(R.id.address_et)
    protected val zipCodeEt: EditText by view(R.id.zip_code_et)

    protected lateinit var validationHelper: BaseValidator

    /**
     * Reads give an empty string, not null, when the placeholder is chosen. Otherwise the display
     * name at position minus one is turned into a code, so position 3 reads the value at index 2.
     */
    var country: String?
        get() {
            val selectedCountryPosition = countriesSpinner.selectedItemPosition
            return if (selectedCountryPosition == NOTHING_SELECTED)
                ""
            else {
                // spinner position 0 is the "nothing selected" entry
                val selectedCountryKey = availableCountries.values.toTypedArray()[selectedCountryPosition - 1]
                getCountryCode(selectedCountryKey)
            }
        }
        set(value) {
            // The setter matches against the display names in availableCountries. A null, empty or
            // unknown value selects the placeholder.
            countriesSpinner.setSelection(getPositionByCountry(value))
        }

    /**
     * Called from the init block during construction, so an override must not depend on subclass
     * properties, which are not yet initialised.
     */
    @LayoutRes protected abstract fun getLayoutRes(): Int

    init {
        // The layout must be inflated before init(), which uses countriesSpinner from it.
        inflate(context, getLayoutRes(), this)
        orientation = VERTICAL
        init()
    }

    private fun init() {
        availableCountries = getCountries()
        val countriesAdapter = ArrayAdapter(getContext(),
                android.R.layout.simple_list_item_1,
                availableCountries.values.toTypedArray())
        countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countriesSpinner.prompt = resources.getString(R.string.SELECT_YOUR_COUNTRY)
        countriesSpinner.adapter = NothingSelectedSpinnerAdapter(countriesAdapter,
                R.layout.country_spinner_item,
                context, context.getString(R.string.SELECT_YOUR_COUNTRY))
    }

    /**
     * Null or empty input returns NOTHING_SELECTED on the first pass. An empty map returns it
     * after the loop. Otherwise the first case-insensitive match at index i gives i + 1 to skip
     * the placeholder, so the first value gives position 1.
     */
    private fun getPositionByCountry(countryToSearch: String?): Int {
        availableCountries.values.toTypedArray().forEachIndexed { index, country ->
            if (countryToSearch != null
                    && countryToSearch.isNotEmpty()) {
                if (country.equals(countryToSearch, ignoreCase = true)) {
                    return@getPositionByCountry index + 1
                }
            } else {
                return@getPositionByCountry NOTHING_SELECTED
            }
        }
        return NOTHING_SELECTED
    }

    /**
     * City, address and zip code all read trimmed text through EditTextUtils and write the given
     * text unchanged.
     */
    var city: String?
        get() = EditTextUtils.trimEditText(cityEt)
        set(value) { cityEt.setText(value) }

    var address: String?
        get() = EditTextUtils.trimEditText(addressEt)
        set(value) { addressEt.setText(value) }

    var zipCode: String?
        get() = EditTextUtils.trimEditText(zipCodeEt)
        set(value) { zipCodeEt.setText(value) }

    /**
     * validationHelper is lateinit, so calling this before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    fun areInputsValid(): Boolean {
        return validationHelper.isValid()
    }

}
