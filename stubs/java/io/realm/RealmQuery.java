/*
 * Stand-in for Realm (io.realm), whose storage engine has no JVM build: an in-memory store
 * shared per configuration name. See README.md.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conditions on the rows of a table or of earlier results; fields are read by name.
 */
public class RealmQuery<E> {
    private interface Condition {
        boolean test(Object row);
    }

    private final Collection<?> source;
    private final List<Condition> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Collection<?> source) {
        this.source = source;
    }

    public RealmQuery<E> equalTo(final String field, final String value) {
        return with(new Condition() {
            public boolean test(Object row) {
                // An unknown field name throws only when the query runs, through Realm.read, where
                // Realm rejects it as the condition is added.
                Object actual = Realm.read(row, field);
                return value == null ? actual == null : value.equals(actual);
            }
        });
    }

    public RealmQuery<E> equalTo(final String field, final boolean value) {
        return with(new Condition() {
            public boolean test(Object row) {
                return Boolean.valueOf(value).equals(Realm.read(row, field));
            }
        });
    }

    public RealmQuery<E> notEqualTo(final String field, final long value) {
        return with(new Condition() {
            public boolean test(Object row) {
                // Long.equals matches only a long or Long field, so an int field never equals and
                // every row passes, where Realm compares int fields by value.
                return !Long.valueOf(value).equals(Realm.read(row, field));
            }
        });
    }

    public RealmQuery<E> sort(final String field, final Sort sort) {
        order = new Comparator<Object>() {
            @SuppressWarnings("unchecked")
            public int compare(Object a, Object b) {
                int result = ((Comparable<Object>) Realm.read(a, field)).compareTo(Realm.read(b, field));
                return sort == Sort.ASCENDING ? result : -result;
            }
        };
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public long count() {
        return run().size();
    }

    /**
     * Runs the query now over the current rows.
     */
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (Object row : new ArrayList<>(source)) {
            boolean match = true;
            for (Condition condition : conditions) {
                match &= condition.test(row);
            }
            if (match) {
                rows.add((E) row);
            }
        }
        if (order != null) {
            Collections.sort(rows, order);
        }
        return rows;
    }

    private RealmQuery<E> with(Condition condition) {
        conditions.add(condition);
        return this;
    }
}
