/*
 * Persists and reads edit-feed data for callers that work with the plain EditFeedModel, naming
 * REditFeedModel to RealmUtils as the stored type, on one Realm instance opened at construction
 * and released by close.
 */
package com.ralvevex.app6941.db.repository.feed;

import com.ralvevex.app6941.db.RealmUtils;
import com.ralvevex.app6941.db.model.feed.REditFeedModel;
import com.ralvevex.app6941.db.repository.Repository;
import com.ralvevex.app6941.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(EditFeedModel item) {
        RealmUtils.add(mRealm, item, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel item) {
        // Only the item's id is read, so stored rows are matched on their id field.
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}
