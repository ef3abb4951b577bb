/*
 * Wraps a private preferences file named "syvotix". Reads return the default when a key is
 * missing. Writes use apply, which changes the in-memory values at once and saves them to disk in
 * the background.
 */
package com.syvotix.infrastructure.localstroage;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key/value settings on the device (SharedPreferences). */
public class LocalStorage {

    private final SharedPreferences preferences;

    public LocalStorage(Context context) {
        preferences = context.getSharedPreferences("syvotix", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
