// Small replacement for Realm (io.realm) written for this project: the served Realm's native
// library exists for Android devices only. A list field of a stored object. Once its owner is
// managed the list is managed too: changing it needs a write transaction, and unmanaged objects
// added to it are copied into the store, as in Realm.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    transient Realm realm;
    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        items.addAll(Arrays.asList(objects));
    }

    public boolean isManaged() {
        return realm != null;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, manage(element));
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, manage(element));
    }

    @Override
    public E remove(int index) {
        checkWritable();
        modCount++;
        return items.remove(index);
    }

    private void checkWritable() {
        if (realm != null) {
            realm.checkInTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    private E manage(E element) {
        checkWritable();
        if (realm != null && element instanceof RealmObject) {
            return (E) realm.copyToRealm((RealmObject) element);
        }
        return element;
    }

    /** Store-side access: fills the list without the managed checks. */
    List<E> raw() {
        return items;
    }
}
