/*
 * Stores REditOwnerModel Realm objects directly and reads the first back, all on one Realm
 * instance opened at construction and released by close.
 */
package com.ralvevex.app6941.db.repository.feed;

import com.ralvevex.app6941.db.RealmUtils;
import com.ralvevex.app6941.db.model.feed.REditOwnerModel;
import com.ralvevex.app6941.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(REditOwnerModel item) {
        RealmUtils.add(mRealm, item);
    }

    @Override
    public void remove(REditOwnerModel item) {
        // Only the item's id is read here; the stored row is matched on its id field.
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        return mRealm.where(REditOwnerModel.class).findFirst();
    }
}
