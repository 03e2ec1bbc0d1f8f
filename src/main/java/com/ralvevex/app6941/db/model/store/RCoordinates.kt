/*
 * Converts a Coordinates value to and from a Realm object holding latitude and longitude. A null
 * input gives null in both directions. toRealmObject creates a managed row, so it must run inside
 * a Realm write transaction.
 */
package com.ralvevex.app6941.db.model.store

import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.model.about.Coordinates
import io.realm.Realm
import io.realm.RealmObject

open class RCoordinates() : RealmObject(), RealmConvertAdapter<Coordinates>  {

    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    override fun toRealmObject(realm: Realm, coordinates: Coordinates?): RealmObject? =
            coordinates?.let {
                realm.createObject(RCoordinates::class.java).apply {
                    latitude = it.latitude
                    longitude = it.longitude
                }
            }

    override fun fromRealm(realmObject: RealmObject?): Coordinates? =
            (realmObject as? RCoordinates)?.let { Coordinates(it.latitude, it.longitude) }
}
