package com.ralvevex.app6941.db.model.feed

import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.db.model.realmGson
import com.ralvevex.app6941.model.feed.FeedModel

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A feed post that was just created and that the news feed has not shown yet. The post is kept
 * whole as JSON, keyed by its id.
 */
open class RFeedModel(
        @PrimaryKey
        var id: Int = 0,
        var feedJson: String? = null
) : RealmObject(), RealmConvertAdapter<FeedModel> {

    /**
     * Null input gives null. The entity is returned unmanaged; the caller stores it, replacing a
     * stored post with the same id.
     */
    override fun toRealmObject(realm: Realm, feedModel: FeedModel?): RFeedModel? =
            feedModel?.let { RFeedModel(it.id, realmGson.toJson(it)) }

    override fun fromRealm(realmObject: RealmObject?): FeedModel? =
            (realmObject as? RFeedModel)?.feedJson?.let { realmGson.fromJson(it, FeedModel::class.java) }
}
