package com.ralvevex.app6941.model.shop.purchase.purchaserequestmodel

import android.os.Parcelable
import com.ralvevex.app6941.model.shop.purchase.PurchaseProduct
import com.ralvevex.app6941.model.shop.purchase.purchasedelivery.PurchaseDelivery
import kotlinx.android.parcel.Parcelize

/**
 * Body of POST v2/Purchase/Create, filled by PurchaseRequestBuilder. paymentType holds a
 * PurchasePaymentType code, paymentProvider a PaymentProviderType code (-1: none).
 */
@Parcelize
data class PurchaseRequestModel(
        var createAsNewClient: Boolean = false,
        var products: List<PurchaseProduct> = emptyList(),
        var paymentType: Int = PurchasePaymentType.NOT_SELECTED.type,
        var paymentProvider: Int = -1,
        var delivery: PurchaseDelivery? = null,
        var comment: String? = null,
        var couponCode: String? = null
) : Parcelable
