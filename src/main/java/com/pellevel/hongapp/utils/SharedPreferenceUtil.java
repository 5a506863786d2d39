/*
 * Serialises objects to JSON with one shared Gson and stores them under a key in a private
 * preferences file named "hongapp". getObject parses the stored JSON back as the given class, or
 * returns null when the key is absent. apply() updates memory at once and writes to disk in the
 * background.
 */
package com.pellevel.hongapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pellevel.hongapp.SealApp;

/**
 * Keeps model objects in the app's preferences as JSON. Saving null clears the key.
 */
public class SharedPreferenceUtil {
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return SealApp.getApplication().getSharedPreferences("hongapp", Context.MODE_PRIVATE);
    }

    public static void saveObject(String key, Object object) {
        if (object == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, GSON.toJson(object)).apply();
        }
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        String json = prefs().getString(key, null);
        return json == null ? null : GSON.fromJson(json, clazz);
    }
}
