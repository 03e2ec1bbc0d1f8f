/*
 * Keeps cart storage as a record that add replaces: the first stored record is removed, then a new
 * Realm object built from the plain model is inserted, and first reads a record back as a plain
 * ProductCartStorageModel. All work runs on one Realm instance taken at construction, which close
 * releases.
 */
package com.ralvevex.app6941.db.repository.mycart;

import com.ralvevex.app6941.db.RealmUtils;
import com.ralvevex.app6941.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app6941.db.repository.Repository;
import com.ralvevex.app6941.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm = Realm.getDefaultInstance();


    @Override
    public void add(ProductCartStorageModel item) {
        // Removal runs before insertion, so the old first record is gone before the new one is
        // written.
        removeOldCartStorage();
        insertNewCartStorage(item);
    }

    @Override
    public void remove(ProductCartStorageModel item) {
        // LEAVE BLANK
    }

    private void insertNewCartStorage(ProductCartStorageModel item) {
        mRealm.beginTransaction();
        // The conversion runs after beginTransaction, so anything it writes through mRealm falls
        // inside this transaction.
        RProductCartStorageModel model = new RProductCartStorageModel().toRealmObject(mRealm, item);
        mRealm.insert(model);
        mRealm.commitTransaction();
    }

    private void removeOldCartStorage() {
        // On an empty store oldItem may be null; it is handed to RealmUtils.remove as it is.
        RProductCartStorageModel oldItem = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, oldItem);
    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
