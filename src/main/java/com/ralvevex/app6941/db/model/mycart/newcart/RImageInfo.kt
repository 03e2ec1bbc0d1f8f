/*
 * Converts an ImageInfo to a Realm-managed RImageInfo and back, handing the nested media size to
 * RMediaSize's own conversion in both directions.
 */
package com.ralvevex.app6941.db.model.mycart.newcart

import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.db.model.file.RMediaSize
import com.ralvevex.app6941.model.shop.productdetails.ImageInfo

import io.realm.Realm
import io.realm.RealmObject

open class RImageInfo(
        var imageName: String? = null,
        var mediaSize: RMediaSize? = null
) : RealmObject(), RealmConvertAdapter<ImageInfo> {

    override fun toRealmObject(realm: Realm, imageInfo: ImageInfo?): RImageInfo? {
        return imageInfo?.let {
            realm.createObject(RImageInfo::class.java).apply {
                imageName = it.imageName
                // The result is force-cast to non-null RMediaSize, so a null from
                // RMediaSize.toRealmObject makes this line throw.
                mediaSize = RMediaSize().toRealmObject(realm, it.mediaSize) as RMediaSize
            }
        }
    }

    /**
     * mediaSize must be non-null on the stored row, because it is both the receiver and the
     * argument of fromRealm.
     */
    override fun fromRealm(realmObject: RealmObject?): ImageInfo? {
        return (realmObject as? RImageInfo)?.let { rImageInfo ->
            ImageInfo(
                    rImageInfo.imageName,
                    rImageInfo.mediaSize!!.fromRealm(rImageInfo.mediaSize))
        }
    }
}
