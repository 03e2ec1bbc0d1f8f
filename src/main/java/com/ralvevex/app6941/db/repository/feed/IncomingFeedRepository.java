/*
 * Persists and reads incoming feed data for callers that work with the plain FeedModel, naming
 * RFeedModel to RealmUtils as the stored type, on one Realm instance opened at construction and
 * released by close.
 */
package com.ralvevex.app6941.db.repository.feed;

import com.ralvevex.app6941.db.RealmUtils;
import com.ralvevex.app6941.db.model.feed.RFeedModel;
import com.ralvevex.app6941.db.repository.Repository;
import com.ralvevex.app6941.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(FeedModel item) {
        RealmUtils.add(mRealm, item, new RFeedModel());
    }

    @Override
    public void remove(FeedModel item) {
        // Removal reads only the id of the given model and matches stored rows on their id field.
        RealmUtils.remove(mRealm, RFeedModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}
