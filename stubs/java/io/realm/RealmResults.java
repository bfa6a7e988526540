/*
 * Stand-in for Realm (io.realm), whose storage engine has no JVM build: an in-memory store
 * shared per configuration name. See README.md.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * Live results: each read runs the query again; iteration goes over a snapshot. The rows are the
 * stored objects themselves.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    @Override
    public Iterator<E> iterator() {
        return query.run().iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }
}
