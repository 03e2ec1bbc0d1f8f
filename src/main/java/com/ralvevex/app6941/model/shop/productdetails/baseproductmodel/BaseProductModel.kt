package com.ralvevex.app6941.model.shop.productdetails.baseproductmodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.ralvevex.app6941.model.Priceable
import com.ralvevex.app6941.model.shop.Discountable
import com.ralvevex.app6941.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app6941.model.shop.productdetails.price.Price
import com.ralvevex.app6941.model.tool.ShopPriceExtractor
import java.util.ArrayList

/**
 * What products and proposed products share: prices per currency, a discount in percent and the
 * variants (dimensions), of which the user may have picked one.
 *
 * Subclasses travel in Bundles as Parcelables: the parcel holds the concrete class name and the
 * object as JSON, so every field of the subclass, cart state included, comes back.
 */
abstract class BaseProductModel : Priceable, Discountable, Cloneable, Parcelable {

    var prices: ArrayList<Price> = ArrayList()
    var discount: Double = 0.0
    var isDiscount: Boolean = false
    var hasAnyDimension: Boolean = false
    var dimensions: ArrayList<Dimension>? = null
    var pickedDimension: Dimension? = null

    /**
     * True when the product is sold with a discount above 0 percent.
     */
    val isDiscounted: Boolean
        get() = isDiscount && discount > 0

    override fun price(currencyId: Int): Double = ShopPriceExtractor.extract(prices.orEmpty(), currencyId)

    /**
     * The price less the discount percent, e.g. 50.0 with 20 percent gives 40.0.
     */
    override fun discountedPrice(currencyId: Int): Double {
        val price = price(currencyId)
        return if (isDiscounted) price - price * discount / 100 else price
    }

    /**
     * Shallow copy: lists and the picked dimension are shared with the original.
     */
    override fun clone(): Any = super.clone()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(javaClass.name)
        dest.writeString(PARCEL_GSON.toJson(this))
    }

    companion object {
        private val PARCEL_GSON = Gson()

        @JvmField
        val CREATOR: Parcelable.Creator<BaseProductModel> = object : Parcelable.Creator<BaseProductModel> {
            override fun createFromParcel(source: Parcel): BaseProductModel {
                val type = Class.forName(source.readString()!!)
                return PARCEL_GSON.fromJson(source.readString(), type) as BaseProductModel
            }

            override fun newArray(size: Int): Array<BaseProductModel?> = arrayOfNulls(size)
        }
    }
}
