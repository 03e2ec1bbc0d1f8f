// Small replacement for Realm (io.realm) written for this project: the served Realm's native
// library exists for Android devices only. Filters the stored objects of one class by field
// values, read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqualTo(fieldName, value);
    }

    private RealmQuery<E> addEqualTo(String fieldName, final Object value) {
        realm.checkIfValid();
        final Field field = RealmStore.field(clazz, fieldName);
        // Only a direct field name is found, so a dotted path through a linked object fails here,
        // although Realm accepts one.
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName
                    + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                // A value whose type differs from the field's matches nothing, where Realm throws
                // IllegalArgumentException for the type mismatch.
                return RealmStore.valuesEqual(RealmStore.read(field, object), value);
            }
        });
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<E> found = new ArrayList<>();
        for (E object : realm.storedObjects(clazz)) {
            if (matchesAll(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(realm, found);
    }

    /** The first match in insertion order, or null. */
    public E findFirst() {
        realm.checkIfValid();
        for (E object : realm.storedObjects(clazz)) {
            if (matchesAll(object)) {
                return object;
            }
        }
        return null;
    }

    public long count() {
        return findAll().size();
    }

    private boolean matchesAll(Object object) {
        for (Condition condition : conditions) {
            if (!condition.matches(object)) {
                return false;
            }
        }
        return true;
    }
}
