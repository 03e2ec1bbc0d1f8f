/*
 * Stores comment-counter Realm objects as they are and reads the first one back, all through one
 * Realm instance opened when the repository is built and released by close.
 */
package com.ralvevex.app6941.db.repository.feed;

import com.ralvevex.app6941.db.RealmUtils;
import com.ralvevex.app6941.db.model.feed.RCommentCounterModel;
import com.ralvevex.app6941.db.repository.Repository;

import io.realm.Realm;

import java.io.IOException;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(RCommentCounterModel item) {
        RealmUtils.add(mRealm, item);
    }

    @Override
    public void remove(RCommentCounterModel item) {
        RealmUtils.remove(mRealm, item);
    }

    @Override
    public RCommentCounterModel first() {
        // Returns the first stored object, or null when none exists, as findFirst gives it.
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }

    @Override
    public void close() throws IOException {
        mRealm.close();
    }
}
