/*
 * Stand-in for Realm (io.realm), whose storage engine has no JVM build: an in-memory store
 * shared per configuration name. See README.md.
 */
package io.realm;

public abstract class RealmObjectSchema {
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public abstract boolean hasField(String fieldName);

    public abstract RealmObjectSchema addField(String fieldName, Class<?> fieldType);

    public abstract boolean hasIndex(String fieldName);

    public abstract RealmObjectSchema removeIndex(String fieldName);

    public abstract RealmObjectSchema transform(Function function);

    public abstract boolean hasPrimaryKey();

    public abstract boolean isPrimaryKey(String fieldName);

    public abstract RealmObjectSchema removePrimaryKey();

    public abstract RealmObjectSchema addPrimaryKey(String fieldName);
}
