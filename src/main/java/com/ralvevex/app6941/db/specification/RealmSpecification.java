/*
 * Lets a specification produce its own Realm query result for a given Realm instance.
 */
package com.ralvevex.app6941.db.specification;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

public interface RealmSpecification<T extends RealmObject> extends Specification {

    RealmResults<T> toRealmResults(Realm realm);
}
