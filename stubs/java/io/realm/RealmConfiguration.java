/*
 * Stand-in for Realm (io.realm), whose storage engine has no JVM build: an in-memory store
 * shared per configuration name. See README.md.
 */
package io.realm;

public class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * The store never holds an older schema, so no migration ever runs.
         */
        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder schemaVersion(long version) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
