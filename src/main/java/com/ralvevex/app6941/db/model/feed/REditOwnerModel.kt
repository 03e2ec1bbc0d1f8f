package com.ralvevex.app6941.db.model.feed

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Changes to the logged-in user's profile that the news feed has not shown yet: a null field is
 * unchanged. Keyed by the account id, so a later edit replaces an earlier one not yet shown.
 */
open class REditOwnerModel(
        @PrimaryKey
        var id: Int = 0,
        var name: String? = null,
        var photo: String? = null,
        var coverPhoto: String? = null
) : RealmObject()
