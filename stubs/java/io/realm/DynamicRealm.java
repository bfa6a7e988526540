/*
 * Stand-in for Realm (io.realm), whose storage engine has no JVM build: an in-memory store
 * shared per configuration name. See README.md.
 */
package io.realm;

public abstract class DynamicRealm {
    public abstract RealmSchema getSchema();
}
