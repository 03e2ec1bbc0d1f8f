/*
 * Describes one product option, parsed by Gson and passed between screens as a Parcelable;
 * optionType holds an OptionType code and the mutable pickerValueState tracks its picker state.
 */
package com.ralvevex.app6941.model.shop.productdetails.option

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Option(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("value") val value: String? = null,
    @SerializedName("type") val optionType: Int = OptionType.COLOR,
    var pickerValueState: PickerValueState = PickerValueState.SELECTED
) : Parcelable
