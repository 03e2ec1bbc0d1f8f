package com.ralvevex.app6941.model.feed

import android.os.Parcelable
import com.ralvevex.app6941.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * The bookable service a post advertises: its prices in each currency and its duration in
 * minutes.
 */
@Parcelize
data class NewsPostBooking(val id: Int = 0,
                           val title: String? = null,
                           val prices: List<Price>? = null,
                           val duration: Int? = null) : Parcelable
