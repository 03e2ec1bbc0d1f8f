package com.ralvevex.app6941.db.model.file

import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.model.shop.productdetails.MediaSize

import io.realm.Realm
import io.realm.RealmObject

open class RMediaSize(
        var width: Int = 0,
        var height: Int = 0
) : RealmObject(), RealmConvertAdapter<MediaSize> {

    /**
     * Null input gives null. Otherwise a managed object is created, so a write transaction must
     * be open.
     */
    override fun toRealmObject(realm: Realm, mediaSize: MediaSize?): RMediaSize? {
        return mediaSize?.let {
            realm.createObject(RMediaSize::class.java).apply {
                width = it.width
                height = it.height
            }
        }
    }

    override fun fromRealm(realmObject: RealmObject?): MediaSize? {
        return (realmObject as? RMediaSize)?.let { MediaSize(it.width, it.height) }
    }
}
