package com.ralvevex.app6941.db.model.mycart.newcart

import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.db.model.realmGson
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel

import io.realm.Realm
import io.realm.RealmObject

/**
 * One product of the stored cart. The product is kept whole as JSON, with its cart-side state
 * (quantity in cart, picked dimension and components).
 */
open class RProductModel(
        var productJson: String? = null
) : RealmObject(), RealmConvertAdapter<ProductModel> {

    /**
     * Null input gives null. Otherwise a managed object is created, so a write transaction must
     * be open.
     */
    override fun toRealmObject(realm: Realm, productModel: ProductModel?): RProductModel? {
        return productModel?.let {
            realm.createObject(RProductModel::class.java).apply {
                productJson = realmGson.toJson(it)
            }
        }
    }

    override fun fromRealm(realmObject: RealmObject?): ProductModel? =
            (realmObject as? RProductModel)?.productJson?.let {
                realmGson.fromJson(it, ProductModel::class.java)
            }
}
