/*
 * Stand-in for Realm (io.realm), whose storage engine has no JVM build: an in-memory store
 * shared per configuration name. See README.md.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, Map<Class<?>, Map<Object, Object>>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, Map<Object, Object>> tables;

    private Realm(RealmConfiguration configuration) {
        synchronized (stores) {
            Map<Class<?>, Map<Object, Object>> store = stores.get(configuration.name);
            if (store == null) {
                store = new HashMap<>();
                stores.put(configuration.name, store);
            }
            tables = store;
        }
    }

    /**
     * Does nothing, and data lives only in memory for the process.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(defaultConfiguration);
    }

    /**
     * Results hold the stored objects themselves, so changing one changes the store with no
     * transaction, unlike Realm's managed objects.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz).values());
    }

    /**
     * Transactions are no-ops here: each write applies at once and an exception leaves earlier
     * writes in place, where Realm commits or cancels them together.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Stores a deep copy, replacing the row with the same primary key.
     */
    public void insertOrUpdate(RealmObject object) {
        Object copy = copy(object);
        table(object.getClass()).put(read(object, primaryKey(object.getClass())), copy);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : new ArrayList<>(objects)) {
            insertOrUpdate(object);
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    public void removeAllChangeListeners() {
    }

    public void close() {
    }

    @SuppressWarnings("unchecked")
    private Map<Object, Object> table(Class<?> clazz) {
        synchronized (tables) {
            Map<Object, Object> table = tables.get(clazz);
            if (table == null) {
                table = new LinkedHashMap<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return field;
            }
        }
        // A class without @PrimaryKey throws here, where Realm's insertOrUpdate just inserts the
        // object.
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey");
    }

    static Object read(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object read(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return read(object, c.getDeclaredField(name));
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + object.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        if (object instanceof List) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (List<Object>) object) {
                list.add(copy(item));
            }
            return (E) list;
        }
        if (!(object instanceof RealmObject)) {
            return object;
        }
        try {
            Object copy = object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : object.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(copy, copy(field.get(object)));
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
