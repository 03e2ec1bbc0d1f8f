/*
 * Saves a product Option in Realm and rebuilds it. The PickerValueState enum is stored as its
 * ordinal in a plain Int column and decoded by position.
 */
package com.ralvevex.app6941.db.model.mycart.newcart

import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.model.shop.productdetails.option.PickerValueState

import io.realm.Realm
import io.realm.RealmObject

open class ROption(
        var id: Long? = null,
        var name: String? = null,
        var value: String? = null,
        var optionType: Int = 0,
        // Ordinal of PickerValueState
        var pickerValueState: Int = 0
) : RealmObject(), RealmConvertAdapter<Option> {

    override fun toRealmObject(realm: Realm, option: Option?): ROption? {
        return option?.let {
            realm.createObject(ROption::class.java).apply {
                id = it.id
                name = it.name
                value = it.value
                optionType = it.optionType
                // An ordinal depends on declaration order, so reordering or inserting
                // PickerValueState constants changes what existing rows decode to.
                pickerValueState = it.pickerValueState.ordinal
            }
        }
    }

    /**
     * Decoding indexes values() with the stored int: 0 gives the first declared constant, and a
     * value outside the range throws ArrayIndexOutOfBoundsException.
     */
    override fun fromRealm(realmObject: RealmObject?): Option? {
        return (realmObject as? ROption)?.let { rOption ->
            Option(rOption.id, rOption.name, rOption.value,
                    rOption.optionType, PickerValueState.values()[rOption.pickerValueState])
        }
    }
}
