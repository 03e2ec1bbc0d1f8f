package com.ralvevex.app6941.db;

import com.ralvevex.app6941.db.model.RealmConvertAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Shared Realm steps of the repositories. Every write runs in its own write transaction on the
 * given Realm; reads return null when nothing is stored.
 */
public final class RealmUtils {

    private RealmUtils() {
    }

    /**
     * Stores a Realm entity. An entity with a @PrimaryKey replaces the stored one with the same
     * key; others are added as a new row.
     */
    public static <R extends RealmObject> void add(Realm realm, final R item) {
        if (item == null) {
            return;
        }
        realm.executeTransaction(r -> store(r, item));
    }

    /**
     * Stores a plain model through its Realm entity: the adapter builds the entity inside the
     * transaction.
     */
    public static <T> void add(Realm realm, final T item, final RealmConvertAdapter<T> adapter) {
        if (item == null) {
            return;
        }
        realm.executeTransaction(r -> {
            RealmObject realmObject = adapter.toRealmObject(r, item);
            if (realmObject != null) {
                store(r, realmObject);
            }
        });
    }

    /**
     * Deletes a stored entity. Null, unstored or already deleted entities are ignored.
     */
    public static <R extends RealmObject> void remove(Realm realm, final R item) {
        if (item == null || !item.isManaged() || !item.isValid()) {
            return;
        }
        realm.executeTransaction(r -> item.deleteFromRealm());
    }

    /**
     * Deletes every stored entity of the class whose field equals the value.
     */
    public static <R extends RealmObject> void remove(Realm realm, final Class<R> clazz,
            final String fieldName, final Integer value) {
        realm.executeTransaction(r -> r.where(clazz).equalTo(fieldName, value).findAll().deleteAllFromRealm());
    }

    public static <R extends RealmObject> void remove(Realm realm, final Class<R> clazz,
            final String fieldName, final Long value) {
        realm.executeTransaction(r -> r.where(clazz).equalTo(fieldName, value).findAll().deleteAllFromRealm());
    }

    public static <R extends RealmObject> void remove(Realm realm, final Class<R> clazz,
            final String fieldName, final String value) {
        realm.executeTransaction(r -> r.where(clazz).equalTo(fieldName, value).findAll().deleteAllFromRealm());
    }

    /**
     * The first stored entity of the class (live, tied to realm), or null.
     */
    public static <R extends RealmObject> R first(Realm realm, Class<R> clazz) {
        return realm.where(clazz).findFirst();
    }

    /**
     * The first stored entity of the class converted to its plain model, or null.
     */
    public static <T, R extends RealmObject> T first(Realm realm, Class<R> clazz,
            RealmConvertAdapter<T> adapter) {
        R realmObject = first(realm, clazz);
        return realmObject == null ? null : adapter.fromRealm(realmObject);
    }

    /**
     * Appends the Realm entity of each item to realmList. Needs an open write transaction, as the
     * list belongs to a managed entity. Null items are skipped.
     */
    @SuppressWarnings("unchecked")
    public static <T, R extends RealmObject> void fillRealmList(Realm realm, RealmList<R> realmList,
            List<? extends T> items, RealmConvertAdapter<T> adapter) {
        if (realmList == null || items == null) {
            return;
        }
        for (T item : items) {
            if (item == null) {
                continue;
            }
            RealmObject realmObject = adapter.toRealmObject(realm, item);
            if (realmObject != null) {
                realmList.add((R) realmObject);
            }
        }
    }

    /**
     * The plain models of the entities in realmList, in list order; entities that convert to null
     * are left out.
     */
    public static <T, R extends RealmObject> ArrayList<T> createArrayListFromRealmList(
            List<R> realmList, RealmConvertAdapter<T> adapter) {
        ArrayList<T> result = new ArrayList<>();
        if (realmList == null) {
            return result;
        }
        for (R realmObject : realmList) {
            T item = adapter.fromRealm(realmObject);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    private static void store(Realm realm, RealmObject realmObject) {
        if (realmObject.isManaged()) {
            return;
        }
        if (hasPrimaryKey(realmObject.getClass())) {
            realm.copyToRealmOrUpdate(realmObject);
        } else {
            realm.copyToRealm(realmObject);
        }
    }

    private static boolean hasPrimaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
