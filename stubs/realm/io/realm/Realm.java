// Small replacement for Realm (io.realm) written for this project: the served Realm's native
// library exists for Android devices only. It keeps the stored objects in memory for the life of
// the process (RealmStore), with Realm's rules where the app relies on them: Realm.init before
// getDefaultInstance, one reference-counted instance per thread, writes only inside a write
// transaction, copies made by copyToRealm / copyFromRealm, @PrimaryKey replacement by
// copyToRealmOrUpdate, and queries that filter by field values.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    /** The work of executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final ThreadLocal<Realm> THREAD_INSTANCE = new ThreadLocal<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    /** The app data folder the store belongs to: another folder is another install, whose Realm starts empty. */
    private static String dataDir;

    private final RealmConfiguration configuration;
    private int referenceCount = 1;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    // ---- setup ----

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context appContext = context.getApplicationContext();
        applicationContext = appContext != null ? appContext : context;
        String dir = String.valueOf(applicationContext.getFilesDir());
        if (!dir.equals(dataDir)) {
            RealmStore.clear();
            dataDir = dir;
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * The calling thread's instance (opened if needed). Every call must be matched by close();
     * the instance closes when the last of them closes it.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (applicationContext == null || defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            configuration = defaultConfiguration;
        }
        Realm cached = THREAD_INSTANCE.get();
        if (cached != null && !cached.closed) {
            cached.referenceCount++;
            return cached;
        }
        Realm realm = new Realm(configuration);
        THREAD_INSTANCE.set(realm);
        return realm;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void close() {
        // Any thread may close any instance here, while Realm throws IllegalStateException when an
        // instance is closed on a thread other than the one that opened it.
        if (closed) {
            return;
        }
        referenceCount--;
        if (referenceCount > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        if (THREAD_INSTANCE.get() == this) {
            THREAD_INSTANCE.remove();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    // ---- transactions ----

    public void beginTransaction() {
        checkIfValid();
        RealmStore.beginWrite(this);
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        RealmStore.endWrite(this, false);
    }

    /** Drops the objects added in the transaction and restores the deleted ones. */
    public void cancelTransaction() {
        // Only the set of stored objects is rolled back: fields assigned on objects that were
        // already stored keep their new values, whereas Realm undoes every change made in the
        // transaction.
        checkInTransaction();
        inTransaction = false;
        RealmStore.endWrite(this, true);
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    /** Runs the transaction and commits it; if it throws, the transaction is cancelled. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    // ---- writes ----

    /**
     * A new stored object built with the class's no-argument constructor (so its field defaults
     * apply); its list fields are empty managed lists.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        if (RealmStore.primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        // The object is a plain instance whose fields are the stored data, so assigning its fields
        // outside a write transaction goes unchecked here, while Realm throws
        // IllegalStateException for that.
        E object = RealmStore.newInstance(clazz);
        object.realm = this;
        Map<RealmObject, RealmObject> copied = new IdentityHashMap<>();
        copied.put(object, object);
        for (Field field : RealmStore.fields(clazz)) {
            RealmStore.write(field, object,
                    managedValue(field, RealmStore.read(field, object), false, copied));
        }
        RealmStore.add(object);
        return object;
    }

    /** Stores a copy of the object (and of the objects it links to) and returns the copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        checkNotNull(object);
        return copyOrUpdate(object, false, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /** As copyToRealm, but a stored object with the same @PrimaryKey value is updated instead. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        checkNotNull(object);
        checkHasPrimaryKey(object.getClass());
        return copyOrUpdate(object, true, new IdentityHashMap<RealmObject, RealmObject>());
    }

    public void insert(RealmObject object) {
        copyToRealm(object);
    }

    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        for (RealmObject object : RealmStore.objects(clazz)) {
            RealmStore.remove(object);
        }
    }

    public void deleteAll() {
        checkInTransaction();
        for (Class<?> clazz : RealmStore.storedClasses()) {
            @SuppressWarnings("unchecked")
            Class<? extends RealmObject> modelClass = (Class<? extends RealmObject>) clazz;
            delete(modelClass);
        }
    }

    // ---- reads ----

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** An unmanaged deep copy of a stored object. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        checkIfValid();
        if (object == null || !object.isManaged() || !object.isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return detach(object, new IdentityHashMap<RealmObject, RealmObject>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        if (objects == null) {
            return copies;
        }
        Map<RealmObject, RealmObject> copied = new IdentityHashMap<>();
        for (E object : objects) {
            if (object == null || !object.isManaged() || !object.isValid()) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(detach(object, copied));
        }
        return copies;
    }

    // ---- package helpers ----

    <E extends RealmObject> List<E> storedObjects(Class<E> clazz) {
        List<E> objects = RealmStore.objects(clazz);
        // The same stored objects are handed to instances on every thread with no thread check,
        // whereas Realm throws IllegalStateException when a managed object is used on a thread
        // other than its Realm's.
        for (E object : objects) {
            // Objects read through this instance belong to it (all instances share the store).
            if (object.realm == null || object.realm.isClosed()) {
                object.realm = this;
            }
        }
        return objects;
    }

    void removeFromStore(RealmObject object) {
        RealmStore.remove(object);
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static void checkNotNull(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (RealmStore.primaryKey(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + clazz.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copyOrUpdate(E object, boolean update,
            Map<RealmObject, RealmObject> copied) {
        if (object.isManaged()) {
            if (object.deleted) {
                throw new IllegalArgumentException("Only valid managed objects can be copied.");
            }
            return object;
        }
        RealmObject done = copied.get(object);
        if (done != null) {
            return (E) done;
        }
        Class<E> clazz = (Class<E>) object.getClass();
        Field primaryKey = RealmStore.primaryKey(clazz);
        E target = null;
        if (primaryKey != null) {
            Object key = RealmStore.read(primaryKey, object);
            target = RealmStore.findByPrimaryKey(clazz, primaryKey, key);
            if (target != null && !update) {
                // Realm throws RealmPrimaryKeyConstraintException for a duplicate key, but this
                // stub throws IllegalArgumentException, so code that catches only the Realm type
                // misses it.
                throw new IllegalArgumentException("Primary key value already exists: " + key
                        + " ('" + clazz.getSimpleName() + "')");
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = RealmStore.newInstance(clazz);
            target.realm = this;
        }
        copied.put(object, target);
        for (Field field : RealmStore.fields(clazz)) {
            RealmStore.write(field, target,
                    managedValue(field, RealmStore.read(field, object), update, copied));
        }
        if (isNew) {
            RealmStore.add(target);
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private Object managedValue(Field field, Object value, boolean update,
            Map<RealmObject, RealmObject> copied) {
        if (value instanceof RealmObject) {
            return copyOrUpdate((RealmObject) value, update, copied);
        }
        if (value instanceof RealmList || (value == null && RealmList.class.isAssignableFrom(field.getType()))) {
            RealmList<Object> list = new RealmList<>();
            list.realm = this;
            if (value != null) {
                for (Object item : ((RealmList<Object>) value).raw()) {
                    list.raw().add(item instanceof RealmObject
                            ? copyOrUpdate((RealmObject) item, update, copied) : item);
                }
            }
            return list;
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E detach(E object, Map<RealmObject, RealmObject> copied) {
        RealmObject done = copied.get(object);
        if (done != null) {
            return (E) done;
        }
        E copy = RealmStore.newInstance((Class<E>) object.getClass());
        copied.put(object, copy);
        for (Field field : RealmStore.fields(object.getClass())) {
            Object value = RealmStore.read(field, object);
            if (value instanceof RealmObject) {
                value = detach((RealmObject) value, copied);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : ((RealmList<Object>) value).raw()) {
                    list.raw().add(item instanceof RealmObject ? detach((RealmObject) item, copied) : item);
                }
                value = list;
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            }
            RealmStore.write(field, copy, value);
        }
        return copy;
    }
}
