package com.ralvevex.app6941.db.model.feed

import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.db.model.realmGson
import com.ralvevex.app6941.model.feed.EditFeedModel

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A feed post edit that the news feed has not applied yet, kept whole as JSON and keyed by the
 * post id, so a later edit of the same post replaces an earlier one.
 */
open class REditFeedModel(
        @PrimaryKey
        var id: Int = 0,
        var editFeedJson: String? = null
) : RealmObject(), RealmConvertAdapter<EditFeedModel> {

    /**
     * Null input gives null. The entity is returned unmanaged; the caller stores it.
     */
    override fun toRealmObject(realm: Realm, editFeedModel: EditFeedModel?): REditFeedModel? =
            editFeedModel?.let { REditFeedModel(it.id, realmGson.toJson(it)) }

    override fun fromRealm(realmObject: RealmObject?): EditFeedModel? =
            (realmObject as? REditFeedModel)?.editFeedJson?.let {
                realmGson.fromJson(it, EditFeedModel::class.java)
            }
}
