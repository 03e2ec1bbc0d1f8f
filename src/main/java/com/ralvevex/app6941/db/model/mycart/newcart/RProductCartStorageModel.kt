/*
 * Stores the cart's list of product models as a single Realm object. toRealmObject creates the
 * container and fills its productModels list using RProductModel conversion. fromRealm turns that
 * list back into an ArrayList inside a new ProductCartStorageModel.
 */
package com.ralvevex.app6941.db.model.mycart.newcart

import com.ralvevex.app6941.db.RealmUtils
import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.model.shop.productdetails.ProductCartStorageModel

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

open class RProductCartStorageModel(
        private var productModels: RealmList<RProductModel>? = null
) : RealmObject(), RealmConvertAdapter<ProductCartStorageModel> {

    override fun toRealmObject(realm: Realm, newCartStorageModel: ProductCartStorageModel?): RProductCartStorageModel? {
        return newCartStorageModel?.let {
            realm.createObject(RProductCartStorageModel::class.java).apply {
                RealmUtils.fillRealmList(realm, productModels, it.productModels, RProductModel())
            }
        }
    }

    /**
     * productModels is forced non-null, so a stored container whose list is null throws. Any
     * argument that is not an RProductCartStorageModel yields null.
     */
    override fun fromRealm(realmObject: RealmObject?): ProductCartStorageModel? {
        return (realmObject as? RProductCartStorageModel)?.let {
            ProductCartStorageModel(RealmUtils.createArrayListFromRealmList(it.productModels!!, RProductModel()))
        }
    }
}
