/*
 * Maps a product Dimension to and from a Realm-stored RDimension so it can be saved and read back.
 * toRealmObject creates a managed row with realm.createObject, copies the scalar fields, then
 * fills the prices and options lists element by element. fromRealm builds a new Dimension from the
 * stored fields. Because createObject is used, toRealmObject must run inside a Realm write
 * transaction.
 */
package com.ralvevex.app6941.db.model.mycart.newcart

import com.ralvevex.app6941.db.RealmUtils
import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.db.model.mycart.RPrice
import com.ralvevex.app6941.model.shop.productdetails.dimension.Dimension

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

open class RDimension(
        private var quantity: Int = 0,
        private var isDiscount: Boolean? = null,
        var id: Int = 0,
        var discount: Float = 0F,
        var quantityInCart: Int = 0,
        var prices: RealmList<RPrice>? = null,
        var options: RealmList<ROption>? = null
) : RealmObject(), RealmConvertAdapter<Dimension> {

    override fun toRealmObject(realm: Realm, dimension: Dimension?): RDimension? {
        return dimension?.let {
            realm.createObject(RDimension::class.java).apply {
                id = it.id
                // discount is read through the discount() method rather than a property, so the
                // row stores whatever that call returns at save time.
                discount = it.discount()
                quantity = it.quantityValue
                isDiscount = it.isDiscount
                quantityInCart = it.quantityInCart

                RealmUtils.fillRealmList(realm, prices, it.prices, RPrice())
                RealmUtils.fillRealmList(realm, options, it.options, ROption())
            }
        }
    }

    override fun fromRealm(realmObject: RealmObject?): Dimension? {
        // A stored row with null isDiscount, options or prices throws NullPointerException here. A
        // null or non-RDimension argument yields null.
        return (realmObject as? RDimension)?.let { rDimension ->
            Dimension(rDimension.discount,
                    rDimension.id,
                    rDimension.isDiscount!!,
                    RealmUtils.createArrayListFromRealmList(rDimension.options!!, ROption()),
                    RealmUtils.createArrayListFromRealmList(rDimension.prices!!, RPrice()),
                    rDimension.quantity,
                    rDimension.quantityInCart)
        }
    }
}
