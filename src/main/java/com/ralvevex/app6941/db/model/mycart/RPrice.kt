/*
 * Maps a cart price between its model and a Realm row, copying its four fields one to one each
 * way; toRealmObject creates the row inside the caller's open transaction, and fromRealm reads it
 * back.
 */
package com.ralvevex.app6941.db.model.mycart

import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.model.shop.productdetails.price.Price

import io.realm.Realm
import io.realm.RealmObject

open class RPrice(
        var value: Double = 0.0,
        var currencyId: Int = 0,
        var isFree: Boolean = false,
        var freeStatus: Boolean = false
) : RealmObject(), RealmConvertAdapter<Price> {

    /**
     * Null input gives null. Otherwise a managed object is created, so a write transaction must
     * be open.
     */
    override fun toRealmObject(realm: Realm, price: Price?): RPrice? {
        return price?.let {
            realm.createObject(RPrice::class.java).apply {
                value = it.value
                currencyId = it.currencyId
                isFree = it.isFree
                freeStatus = it.freeStatus
            }
        }
    }

    /**
     * Anything that is not an RPrice, null included, gives null instead of throwing.
     */
    override fun fromRealm(realmObject: RealmObject?): Price? {
        return (realmObject as? RPrice)?.let { rPrice ->
            Price(rPrice.value, rPrice.currencyId, rPrice.isFree, rPrice.freeStatus)
        }
    }
}
