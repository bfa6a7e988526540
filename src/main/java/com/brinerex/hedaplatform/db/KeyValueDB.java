/*
 * Realm model for a string key-value pair stored under the unique primary key key; values lets one
 * entry hold a list of further KeyValueDB entries, forming a nested tree.
 */
package com.brinerex.hedaplatform.db;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class KeyValueDB extends RealmObject implements Serializable {
    @Index
    @PrimaryKey
    private String key;
    private String value;
    private RealmList<KeyValueDB> values;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public KeyValueDB() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public RealmList<KeyValueDB> getValues() {
        return values;
    }

    public void setValues(RealmList<KeyValueDB> values) {
        this.values = values;
    }
}
