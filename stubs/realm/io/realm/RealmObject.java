// Small replacement for Realm (io.realm) written for this project: the served Realm's native
// library exists for Android devices only. Base class of the stored model classes. An object is
// managed once it is in the store (Realm.createObject, copyToRealm, insert, or a query result);
// the bookkeeping fields are transient so Gson and the store's copies skip them.
package io.realm;

public abstract class RealmObject {

    transient Realm realm;
    transient boolean deleted;

    public boolean isManaged() {
        return realm != null;
    }

    /** Unmanaged objects are always valid; managed ones until deleted or their Realm is closed. */
    public boolean isValid() {
        return realm == null || (!deleted && !realm.isClosed());
    }

    /** Removes this managed object from the store; needs an open write transaction. */
    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. "
                    + "Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        if (deleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. "
                    + "Was it deleted by another thread?");
        }
        realm.checkInTransaction();
        realm.removeFromStore(this);
    }

    public static <E extends RealmObject> void deleteFromRealm(E object) {
        object.deleteFromRealm();
    }
}
