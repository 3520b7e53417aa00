/*
 * Wraps Android SharedPreferences in typed put and get helpers, caching one wrapper per
 * preferences file name in a static map. getInstance maps blank names to "spUtils", and
 * MODE_PRIVATE is the default mode. Each put, remove or clear opens its own editor and either
 * commits synchronously or, by default, applies asynchronously. Getters fall back to fixed
 * defaults when a key is absent.
 */
package com.pridevio;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 *     desc  : SharedPreferences统一管理类
 * </pre>
 */
public final class SpUtils {
    /**
     * Keyed by file name after blank names are replaced; the first mode used for a name sticks,
     * because later calls return the cached wrapper without looking at mode.
     */
    public static final Map<String, SpUtils> instances = new ConcurrentHashMap<>();

    public SharedPreferences preferences;

    public static SpUtils getInstance(final int mode) {
        return getInstance("", mode);
    }

    public static SpUtils getDefaultInstance() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(String spName, final int mode) {
        // isBlank sends null, "" and whitespace-only names such as "  " to the same default file.
        if (isBlank(spName)) {
            spName = "spUtils";
        }
        // On a miss a new wrapper is created and cached under the name.
        SpUtils spUtils = instances.get(spName);
        if (spUtils == null) {
            spUtils = new SpUtils(spName, mode);
            instances.put(spName, spUtils);
        }
        return spUtils;
    }

    /**
     * The public constructors bypass the instance cache and take the name as given, without the
     * blank-name default.
     */
    public SpUtils(String spName) {
        preferences = AppContext.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public SpUtils(String spName, final int mode) {
        preferences = AppContext.getContext().getSharedPreferences(spName, mode);
    }

    /**
     * 字符串型存储
     */
    public void putString(String key, String value) {
        putString(key, value, false);
    }

    public void putString(String key, String value, boolean isCommit) {
        // commit writes to disk on the calling thread and returns success, which is ignored here;
        // apply updates memory at once and writes to disk in the background. Every other put,
        // remove and clear follows the same rule.
        if (isCommit) {
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        // A missing key reads as "" here, as -1 for int, long and float, and as false for boolean;
        // a stored value equal to the default cannot be told from absence, so use contains for
        // that.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * 整型存储
     */
    public void putInt(String key, int value) {
        putInt(key, value, false);
    }

    public void putInt(String key, int value, boolean isCommit) {
        if (isCommit) {
            preferences.edit().putInt(key, value).commit();
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 长整型存储
     */
    public void putLong(String key, long value) {
        putLong(key, value, false);
    }

    public void putLong(String key, long value, boolean isCommit) {
        if (isCommit) {
            preferences.edit().putLong(key, value).commit();
        } else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 浮点型存储
     */
    public void putFloat(String key, float value) {
        putFloat(key, value, false);
    }

    public void putFloat(String key, float value, boolean isCommit) {
        if (isCommit) {
            preferences.edit().putFloat(key, value).commit();
        } else {
            preferences.edit().putFloat(key, value).apply();
        }
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(String key, boolean value, boolean isCommit) {
        if (isCommit) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> value) {
        putStringSet(key, value, false);
    }

    public void putStringSet(String key, Set<String> value, boolean isCommit) {
        if (isCommit) {
            preferences.edit().putStringSet(key, value).commit();
        } else {
            preferences.edit().putStringSet(key, value).apply();
        }
    }

    public Set<String> getStringSet(String key) {
        // The default is an immutable empty set, and sets read from SharedPreferences must not be
        // modified either, so copy before editing.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return preferences.getStringSet(key, defaultValue);
    }

    /**
     * 获取所有键值对
     */
    public Map<String, ?> getAll() {
        // The returned map must not be modified; changes go through put and remove.
        return preferences.getAll();
    }


    /**
     * 移除某个key值已经对应的值
     */
    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean isCommit) {
        if (isCommit) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * 是否存在
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        clear(false);
    }

    /**
     * Removes every key in this file, not only keys written through this wrapper.
     */
    public void clear(boolean isCommit) {
        if (isCommit) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().clear().apply();
        }
    }


    /**
     * True for null, empty or all-whitespace input as judged by Character.isWhitespace; e.g. " \t"
     * is blank and " a" is not.
     */
    public static boolean isBlank(String cs) {
        if (cs == null) {
            return true;
        } else {
            for (int i = 0; i < cs.length(); ++i) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

}
