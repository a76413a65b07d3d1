/*
 * Reads and writes strings and booleans in one private SharedPreferences file named in the
 * constructor. Engine.getContext() must already return a context when an instance is built. Saves
 * use apply, so they return before the write reaches disk.
 */
package wiz.mydeco.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: one SharedPreferences file, named when Engine starts.
 */
public class PreferenceManager {

    private final SharedPreferences preferences;

    public PreferenceManager(String name) {
        preferences = Engine.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
