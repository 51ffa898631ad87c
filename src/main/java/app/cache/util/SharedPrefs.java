/*
 * Wraps one Android SharedPreferences file and caches one wrapper per file name. getInstance maps
 * a blank name to a fixed default file and builds the wrapper once per name. Later calls reuse
 * that wrapper even if they pass a different mode. The typed getters return the stored value or a
 * default, and each put and clear has an overload that chooses commit or apply.
 */
package app.cache.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.sdk.core.base.sdk.context.Holder;

import java.util.HashMap;
import java.util.Map;

public final class SharedPrefs {

    /**
     * Keyed by the file name after the blank-name substitution. Entries are never removed.
     */
    public static final Map<String, SharedPrefs> instances = new HashMap<String, SharedPrefs>();

    /**
     * The underlying preferences, opened once in the constructor and used by every getter and
     * putter.
     */
    public SharedPreferences sp;

    /**
     * Requires AppContextHolder to already hold a context, otherwise the call on getContext()
     * throws.
     */
    public SharedPrefs(String sharedName, int mode) {
        // The context comes from Holder.getContext(), which returns null when no application can
        // be found. getSharedPreferences is then called on null and throws NullPointerException.
        sp = getContext().getSharedPreferences(sharedName, mode);
    }

    @Deprecated
    public static SharedPrefs getInstance(String sharedPreferencesName, int mode) {
        // Null, empty and all-whitespace names such as "  " all share the default file.
        if (SharedPrefs.isBlank(sharedPreferencesName)) {
            sharedPreferencesName = "DPSdkSp";
        }
        // This first read is outside the lock; the map is re-checked under the class lock before
        // inserting so each name gets only one instance.
        SharedPrefs instance = instances.get(sharedPreferencesName);
        if (null == instance) {
            synchronized (SharedPrefs.class) {
                instance = instances.get(sharedPreferencesName);
                // Only the first caller's mode is used to open the file. Later modes for the same
                // name are ignored.
                if (null == instance) {
                    instance = new SharedPrefs(sharedPreferencesName, mode);
                    instances.put(sharedPreferencesName, instance);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true for null, for the empty string, and for strings made only of characters that
     * Character.isWhitespace accepts.
     */
    public static boolean isBlank(String config) {
        if (config == null) {
            return true;
        }
        for (int i = 0, size = config.length(); i < size; i++) {
            if (!Character.isWhitespace(config.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public final Context getContext() {
        return Holder.getContext();
    }

    public int getInt(@NonNull String key) {
        // Missing keys read as -1, so a stored -1 cannot be told apart from an absent key.
        return getInt(key, -1);
    }

    public long getLong(@NonNull String key) {
        // Missing keys read as -1, as in getInt.
        return getLong(key, -1);
    }

    public void putLong(@NonNull String key, long value) {
        putLong(key, value, false);
    }

    /**
     * With isSync true the write is committed before returning; otherwise it is applied
     * asynchronously. The other put and clear methods follow the same rule.
     */
    public void putLong(@NonNull String key, long value, boolean isSync) {
        if (isSync) {
            // commit writes to disk before returning, and its boolean success result is discarded.
            // apply updates memory at once and writes to disk later.
            sp.edit().putLong(key, value).commit();
        } else {
            sp.edit().putLong(key, value).apply();
        }
    }

    public void clear() {
        this.clear(false);
    }

    public void clear(boolean isSync) {
        if (isSync) {
            // Removes every key in this file, which is also seen by any other wrapper or code
            // using the same file name.
            sp.edit().clear().commit();
        } else {
            sp.edit().clear().apply();
        }
    }

    public void putInt(@NonNull String key, int value) {
        putInt(key, value, false);
    }

    public void putInt(@NonNull String key, int value, boolean isSync) {
        if (isSync) {
            sp.edit().putInt(key, value).commit();
        } else {
            sp.edit().putInt(key, value).apply();
        }
    }

    public void putBoolean(@NonNull String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(@NonNull String key, boolean value, boolean isSync) {
        if (isSync) {
            sp.edit().putBoolean(key, value).commit();
        } else {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public String getString(@NonNull String key) {
        // A missing key reads as the empty string, so a stored empty string cannot be told apart
        // from an absent key.
        return getString(key, "");
    }

    public String getString(@NonNull String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putString(@NonNull String key, String value) {
        putString(key, value, false);
    }

    public void putString(@NonNull String key, String value, boolean isSync) {
        if (isSync) {
            sp.edit().putString(key, value).commit();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    public int getInt(@NonNull String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        // Unlike getInt and getLong, there is no one-argument form, so the caller always chooses
        // the default.
        return sp.getBoolean(key, defaultValue);
    }

    public long getLong(@NonNull String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }
}
