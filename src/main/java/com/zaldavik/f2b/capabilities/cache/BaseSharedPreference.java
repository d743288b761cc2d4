package com.zaldavik.f2b.capabilities.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A private preferences file of the given name, read and written as strings.
 */
public class BaseSharedPreference {
    private final SharedPreferences preferences;

    public BaseSharedPreference(Context context, String name) {
        // With MODE_PRIVATE, only this application can read the file.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background. A getString right after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
