/*
 * Wraps org.json's JSONObject so that reading an absent key logs a debug message and returns a
 * default instead of throwing. Every overridden getter first checks has(key). A present key goes
 * to the superclass, which can still throw JSONException on a type mismatch. A missing key yields
 * "", a new Object, false, 0, an empty SafeJSONObject or an empty JSONArray.
 */
package cn.com.elrotor.mobile.base.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJSONObject extends JSONObject {

    /**
     * Start of the debug text for a missing key, reading "field not found in JSON parsing,
     * location:"; the next field precedes the key name.
     */
    private final String notFoundPrefix = "JSON解析未找到字段，位置：";
    private final String notFoundSeparator = " --- 字段名：";

    public SafeJSONObject() throws JSONException {
    }

    /**
     * Parsing is not softened: malformed text still throws JSONException here.
     */
    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public String getString(String key) throws JSONException {
        if (has(key)) {
            return super.getString(key);
        } else {
            // The message puts CodeLine.get(4) between prefix and separator, then the key; every
            // getter below repeats this log-then-default step.
            Logcat.D(notFoundPrefix + CodeLine.get(4) + notFoundSeparator + key);
            return "";
        }
    }

    @Override
    public Object get(String key) throws JSONException {
        if (has(key)) {
            return super.get(key);
        } else {
            Logcat.D(notFoundPrefix + CodeLine.get(4) + notFoundSeparator + key);
            // The fallback is a new plain Object on each call, not JSONObject.NULL.
            return new Object();
        }
    }

    @Override
    public boolean getBoolean(String key) throws JSONException {
        if (has(key)) {
            return super.getBoolean(key);
        } else {
            Logcat.D(notFoundPrefix + CodeLine.get(4) + notFoundSeparator + key);
            return false;
        }
    }

    @Override
    public int getInt(String key) throws JSONException {
        if (has(key)) {
            return super.getInt(key);
        } else {
            Logcat.D(notFoundPrefix + CodeLine.get(4) + notFoundSeparator + key);
            return 0;
        }
    }

    @Override
    public long getLong(String key) throws JSONException {
        if (has(key)) {
            return super.getLong(key);
        } else {
            Logcat.D(notFoundPrefix + CodeLine.get(4) + notFoundSeparator + key);
            return 0;
        }
    }

    @Override
    public double getDouble(String key) throws JSONException {
        if (has(key)) {
            return super.getDouble(key);
        } else {
            Logcat.D(notFoundPrefix + CodeLine.get(4) + notFoundSeparator + key);
            return 0;
        }
    }

    @Override
    public JSONObject getJSONObject(String key) throws JSONException {
        if (has(key)) {
            return super.getJSONObject(key);
        } else {
            Logcat.D(notFoundPrefix + CodeLine.get(4) + notFoundSeparator + key);
            // Only a missing key yields a SafeJSONObject; a present key returns the stored plain
            // JSONObject, whose own getters throw on absent keys.
            return new SafeJSONObject();
        }
    }

    @Override
    public JSONArray getJSONArray(String key) throws JSONException {
        if (has(key)) {
            return super.getJSONArray(key);
        } else {
            Logcat.D(notFoundPrefix + CodeLine.get(4) + notFoundSeparator + key);
            return new JSONArray();
        }
    }
}
