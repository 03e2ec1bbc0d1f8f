package com.ralvevex.app6941.model.shop

import android.os.Parcelable
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import kotlinx.android.parcel.Parcelize
import java.util.ArrayList

/**
 * One characteristic of a product (e.g. "Size") with the option values the picker offers for it.
 */
@Parcelize
data class DimensionsModel(
        val title: String,
        val options: ArrayList<Option> = arrayListOf()
) : Parcelable
