package com.ralvevex.app6941.db.model

import io.realm.Realm
import io.realm.RealmObject

/**
 * Implemented by a Realm entity to convert between itself and the plain model T that the rest of
 * the app uses. Any instance of the entity works as the adapter (an empty one is usually passed).
 */
interface RealmConvertAdapter<T> {

    /**
     * The Realm entity holding fromObject, or null for null input. Entities built with
     * realm.createObject need an open write transaction on realm; an unmanaged entity that is
     * returned is stored by the caller.
     */
    fun toRealmObject(realm: Realm, fromObject: T?): RealmObject?

    /**
     * The plain model read from realmObject, or null when it is null or not this entity's type.
     */
    fun fromRealm(realmObject: RealmObject?): T?
}
