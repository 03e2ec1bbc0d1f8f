/*
 * Builds a new list of element copies, so changing a copy's freeStatus leaves the source
 * untouched; null gives an empty list.
 */
package com.ralvevex.app6941.model.shop.productdetails.price

import java.util.ArrayList

fun arrayCopy(another: ArrayList<Price>?): ArrayList<Price> {
    var arrayList = ArrayList<Price>()
    another?.let {
        arrayList = ArrayList()
        another.forEach {
            arrayList.add(it.copy())
        }
    }
    return arrayList
}
