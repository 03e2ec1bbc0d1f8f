// Small replacement for Realm (io.realm) written for this project: the served Realm's native
// library exists for Android devices only. The in-memory store behind every Realm instance of the
// process: one list of objects per model class, in insertion order, plus the write lock that lets
// one Realm instance at a time hold a write transaction. Fields are read and written by reflection.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RealmStore {

    private static final Object LOCK = new Object();
    private static final Map<Class<?>, List<RealmObject>> TABLES = new LinkedHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static Realm writer;
    private static Map<Class<?>, List<RealmObject>> tablesAtBegin;

    private RealmStore() {
    }

    // ---- tables ----

    /** Drops every object (the Realm of another install). */
    static void clear() {
        synchronized (LOCK) {
            TABLES.clear();
            writer = null;
            tablesAtBegin = null;
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> objects(Class<E> clazz) {
        synchronized (LOCK) {
            List<RealmObject> table = TABLES.get(clazz);
            return table == null ? new ArrayList<E>() : new ArrayList<>((List<E>) (List<?>) table);
        }
    }

    static void add(RealmObject object) {
        synchronized (LOCK) {
            List<RealmObject> table = TABLES.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                TABLES.put(object.getClass(), table);
            }
            table.add(object);
        }
    }

    static void remove(RealmObject object) {
        synchronized (LOCK) {
            List<RealmObject> table = TABLES.get(object.getClass());
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        break;
                    }
                }
            }
            object.deleted = true;
        }
    }

    static List<Class<?>> storedClasses() {
        synchronized (LOCK) {
            return new ArrayList<>(TABLES.keySet());
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E findByPrimaryKey(Class<E> clazz, Field primaryKey, Object value) {
        synchronized (LOCK) {
            List<RealmObject> table = TABLES.get(clazz);
            if (table != null) {
                for (RealmObject object : table) {
                    if (valuesEqual(read(primaryKey, object), value)) {
                        return (E) object;
                    }
                }
            }
            return null;
        }
    }

    // ---- write transactions ----

    /** Waits while another Realm instance holds the write transaction, then takes it. */
    static void beginWrite(Realm realm) {
        synchronized (LOCK) {
            if (writer == realm) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            while (writer != null) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting for a write transaction", e);
                }
            }
            writer = realm;
            tablesAtBegin = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : TABLES.entrySet()) {
                tablesAtBegin.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    /**
     * Ends the write transaction of the given instance. With rollback, the objects added in the
     * transaction are dropped and the deleted ones come back (field changes on objects that were
     * already stored are not undone).
     */
    static void endWrite(Realm realm, boolean rollback) {
        synchronized (LOCK) {
            if (writer != realm) {
                return;
            }
            if (rollback) {
                Set<RealmObject> kept = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
                for (List<RealmObject> table : tablesAtBegin.values()) {
                    kept.addAll(table);
                }
                for (List<RealmObject> table : TABLES.values()) {
                    for (RealmObject object : table) {
                        if (!kept.contains(object)) {
                            object.deleted = true;
                        }
                    }
                }
                for (RealmObject object : kept) {
                    object.deleted = false;
                }
                TABLES.clear();
                TABLES.putAll(tablesAtBegin);
            }
            tablesAtBegin = null;
            writer = null;
            LOCK.notifyAll();
        }
    }

    // ---- reflection ----

    /** Instance fields of the model class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class;
                        c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                                || field.isSynthetic()) {
                            continue;
                        }
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            // setAccessible lets a non-public no-argument constructor serve, whereas Realm's
            // annotation processor requires a public one.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class '" + clazz.getName()
                    + "' must have a constructor without arguments", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /** Field value equality as a query sees it: whole numbers of any width compare by value. */
    static boolean valuesEqual(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (isWholeNumber(a) && isWholeNumber(b)) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(b);
    }

    private static boolean isWholeNumber(Object value) {
        return value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte;
    }
}
