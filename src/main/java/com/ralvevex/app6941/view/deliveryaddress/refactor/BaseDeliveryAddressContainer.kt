/*
 * Extends the address container with a delivery-company row. A text view mirrors the delivery
 * property, and a callback supplied by the caller runs when the row container is tapped.
 * Subclasses inherit both views for their labels and validation.
 */
package com.ralvevex.app6941.view.deliveryaddress.refactor

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view

abstract class BaseDeliveryAddressContainer : BaseAddressContainer {
    protected val deliveryContainer: ConstraintLayout by view(R.id.delivery_company_container)
    protected val deliveryCompanyNameTv: TextView by view(R.id.delivery_company_name)

    /**
     * The setter writes the view before it stores the value, so the shown text and the property
     * stay in step. Assigning null clears the label.
     */
    var delivery: String? = null
        set(value) {
            deliveryCompanyNameTv.text = value
            field = value
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    fun setOnDeliveryClickListener(deliveryListener : ()->Unit) {
        deliveryContainer.setOnClickListener { deliveryListener() }
    }
}
