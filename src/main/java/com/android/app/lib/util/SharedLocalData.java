/*
 * Reads and writes one named SharedPreferences file in private mode, through the activity held by
 * AppUtils. The file name defaults to Global's class name or is given as a string or a class. Each
 * setter opens an editor and applies it, so later getters in the same process see the value at
 * once while the disk write happens in the background. Getters return fixed defaults for missing
 * keys: 0, "", or true or false depending on the method.
 */
package com.android.app.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.app.lib.constant.Global;

/**
 * description ：SharedPreferences
 */
public class SharedLocalData {
    /**
     * Preferences file name; instances built with the same name read and write the same data.
     */
    private String name;

    public SharedLocalData() {
        // Default file, shared by every instance built with no arguments.
        this.name = Global.class.getName();
    }

    public SharedLocalData(String name) {
        this.name = name;
    }

    public SharedLocalData(Class<?> cls) {
        this.name = cls.getName();
    }

    public void put(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        // apply writes to disk in the background and reports no result, unlike commit, which
        // blocks and returns a boolean.
        editor.apply();
    }

    public void put(String key, float value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void put(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void put(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void put(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns true when the key is absent, whereas getBooleanFALSE returns false in that case.
     */
    public boolean getBooleanTRUE(String key) {
        return getSharedPreferences().getBoolean(key, true);
    }

    public boolean getBooleanFALSE(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public float getFloat(String key) {
        return getSharedPreferences().getFloat(key, 0);
    }

    public int getInt(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    /**
     * def is returned only when the key is missing, not when the stored value is 0.
     */
    public int getInt(String key, int def) {
        return getSharedPreferences().getInt(key, def);
    }

    public long getLong(String key) {
        return getSharedPreferences().getLong(key, 0);
    }

    public String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    public String getString(String key, String def) {
        return getSharedPreferences().getString(key, def);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Removes every key in this named file only; files with other names are untouched.
     */
    public void clear() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Reading a key with a getter of another type than it was stored with
     * throws ClassCastException.
     */
    private SharedPreferences getSharedPreferences() {
        // Looked up on every call. The platform caches SharedPreferences per name, so repeated
        // calls share one instance.
        return AppUtils.getActivity().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
