/*
 * Wraps one private SharedPreferences file, named after the package plus "_tinydb", for simple
 * values and for objects stored as Gson JSON strings. All writes use apply, so they reach memory
 * at once and disk later.
 */
package com.zalvelin.apiandmodels.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class TinyDB {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_tinydb", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string here, as 0 in getInt and as false in getBoolean, so
     * absence looks the same as a stored default.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when the key is absent. A stored string that is not valid JSON for classOfT
     * makes Gson throw.
     */
    public <T> T getObjectNullable(String key, Class<T> classOfT) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, classOfT);
    }

    public void putObject(String key, Object object) {
        putString(key, gson.toJson(object));
    }

    public HashMap<String, String> getStringHashMap(String key) {
        // Gson returns null for a null string, so an absent key yields a new empty map rather than
        // null.
        HashMap<String, String> map = gson.fromJson(preferences.getString(key, null),
                new TypeToken<HashMap<String, String>>() {}.getType());
        return map == null ? new HashMap<>() : map;
    }

    public void putStringHashMap(String key, HashMap<String, String> map) {
        putString(key, gson.toJson(map));
    }

    /**
     * Removes every key in this file, including keys other callers wrote.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
