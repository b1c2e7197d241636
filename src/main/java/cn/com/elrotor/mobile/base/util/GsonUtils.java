/*
 * Keeps one Gson instance for writing objects as JSON and parsing JSON back, and turns parse
 * failures into null results.
 */
package cn.com.elrotor.mobile.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * One shared Gson for turning beans into JSON and reading back JSON the app stored locally.
 */
public class GsonUtils {

    /**
     * Gson is thread-safe, so this single static instance is shared by every caller.
     */
    private static final Gson localGson = new Gson();

    public static Gson getLocalGson() {
        return localGson;
    }

    public static String toJson(Object object) {
        // A null object gives an empty string rather than Gson's "null" text.
        return object == null ? "" : localGson.toJson(object);
    }

    /**
     * Returns null when the stored text is not valid JSON for the type.
     */
    public static <T> T fromLocalJson(String json, Class<T> clazz) {
        try {
            // JsonSyntaxException is a JsonParseException, so malformed text is caught here. A
            // null or empty json string makes Gson return null as well.
            return localGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Returns null when the stored text is not valid JSON for the type.
     */
    public static <T> T fromLocalJson(String json, Type type) {
        try {
            return localGson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
