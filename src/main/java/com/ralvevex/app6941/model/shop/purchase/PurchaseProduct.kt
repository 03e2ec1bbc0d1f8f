package com.ralvevex.app6941.model.shop.purchase

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One ordered product of a purchase: the picked variant (null without variants), the ordered
 * amount and the picked components.
 */
@Parcelize
data class PurchaseProduct(
        val productId: Int,
        val components: List<PurchaseSubProduct>,
        val dimensionId: Int?,
        val amount: Int
) : Parcelable
