/*
 * Stores and reads primitive values and strings in MMKV key-value storage through two separate
 * stores. One is the default store and the other is the store opened by the ID "LOCK" in
 * multi-process mode. setInt, setLong and the two-argument getInt and getLong use the "LOCK"
 * store. set, getString, the boolean getters and the one-argument getInt and getLong use the
 * default store. A value written with setInt is therefore not visible to getInt(key), and the
 * reverse also holds.
 */
package com.cytaria.mallshop.economize.util;

import com.tencent.mmkv.MMKV;

/**
 * 描    述：Mmkv工具类
 */
public class CDMmkvUtil {


    public static String getString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    /**
     * Picks the encode overload from the runtime type of bean. A null value or any type without a
     * branch here, such as Short or a custom object, matches nothing and is dropped without any
     * error.
     */
    public static void set(String key, Object bean) {
        MMKV kv = MMKV.defaultMMKV();
        if (bean instanceof Integer) {
            kv.encode(key, (int) bean);
        } else if (bean instanceof Long) {
            kv.encode(key, (long) bean);
        }  else if (bean instanceof Float) {
            kv.encode(key, (float) bean);
        }  else if (bean instanceof Double) {
            kv.encode(key, (double) bean);
        }else if (bean instanceof Boolean) {
            kv.encode(key, (boolean) bean);
        } else if (bean instanceof String) {
            kv.encode(key, (String) bean);
        } else if (bean instanceof byte[]) {
            kv.encode(key, (byte[]) bean);
        }
    }

    public static void setInt(String key, int value) {
        // Reopens the "LOCK" store by ID on every call. Because it is in multi-process mode,
        // values written here can be shared with other processes that open the same ID.
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        kv.encode(key, value);

    }

    public static void setLong(String key, long value) {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        kv.encode(key, value);

    }

    public static int getInt(String key, int defaultValue) {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        return kv.decodeInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        return kv.decodeLong(key, defaultValue);
    }

    /**
     * Behaves the same as getBoolean(key, false).
     */
    public static boolean getBooleanNew(String key) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeBool(key, false);
    }

    public static boolean getBoolean(String key) {
        return MMKV.defaultMMKV().decodeBool(key);
    }
    public static boolean getBoolean(String key, boolean defValue) {
        return MMKV.defaultMMKV().decodeBool(key, defValue);
    }

    /**
     * Reads the default store, so it does not see values written by setInt or setLong.
     */
    public static int getInt(String key) {
        return MMKV.defaultMMKV().decodeInt(key);
    }

    public static long getLong(String key) {
        return MMKV.defaultMMKV().decodeLong(key);
    }

}
