package com.ralvevex.app6941.model.shop

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shop category (GET CategoryProduct/app/{parentId}). A category with sub-categories opens
 * another category level, one without opens its product list.
 */
@Parcelize
data class ShopCategoryModel(
        val id: Int,
        val name: String,
        val imageName: String? = null,
        private val isAnySubCategory: Boolean = false
) : Parcelable {

    fun isAnySubCategory(): Boolean = isAnySubCategory
}
