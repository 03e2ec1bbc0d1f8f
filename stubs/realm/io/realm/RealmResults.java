// Small replacement for Realm (io.realm) written for this project: the served Realm's native
// library exists for Android devices only. The objects a query found, in insertion order. Unlike
// Realm's live results this is a snapshot taken when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isLoaded() {
        return true;
    }

    /** The first result; throws IndexOutOfBoundsException when there is none, as Realm does. */
    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    /** Deletes every found object that is still stored; needs an open write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.checkInTransaction();
        boolean deletedAny = false;
        for (E item : items) {
            if (item.isManaged() && !item.deleted) {
                realm.removeFromStore(item);
                deletedAny = true;
            }
        }
        return deletedAny;
    }
}
