/*
 * Stores AccountSettings in Realm and converts it back through RealmConvertAdapter. The language
 * is persisted as an Int and rebuilt with getLanguageById when read.
 */
package com.ralvevex.app6941.db.model.accountsettings

import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.model.account.AccountSettings
import com.ralvevex.app6941.util.getLanguageById

import io.realm.Realm
import io.realm.RealmObject

/**
 * Realm model classes in Kotlin must be open so that Realm can subclass them.
 */
open class RAccountSettings : RealmObject(),
        RealmConvertAdapter<AccountSettings?> {

    private var isShowNotifications: Boolean = true
    private var languageId: Int = 0
    var currencyId: Int = 0

    /**
     * Returns null for null input. Otherwise it creates a managed object with realm.createObject,
     * which Realm only allows inside a write transaction.
     */
    override fun toRealmObject(realm: Realm, fromObject: AccountSettings?): RAccountSettings? {
        fromObject?.let {
            val rAccountSettings = realm.createObject(RAccountSettings::class.java)
            rAccountSettings.isShowNotifications = it.showNotifications
            // Only the languageCode is stored; fromRealm turns it back into a language through
            // getLanguageById.
            rAccountSettings.languageId = it.language?.languageCode!!
            rAccountSettings.currencyId = it.currencyId

            return rAccountSettings
        }
        return null
    }

    /**
     * Returns null when realmObject is null or not an RAccountSettings.
     */
    override fun fromRealm(realmObject: RealmObject?): AccountSettings? {
        (realmObject as? RAccountSettings)?.let {
            return AccountSettings(
                    it.isShowNotifications,
                    getLanguageById(it.languageId),
                    it.currencyId)
        }
        return null
    }
}
