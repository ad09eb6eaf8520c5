/*
 * Serializes objects to JSON with Gson, either in full or keeping or dropping fields by name
 * through myExclusionStrategy.
 */
package net.drasazo.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * @description: 只把param中的字段变成json
     * @param param 需要进行json的字段名
     */
    public static String toJsonWith(Object obj, String... param) {
        // A new Gson is built on each call. Names match fields at any depth, so the fields of
        // nested objects must be listed too, or they serialize as {}.
        Gson gson = new GsonBuilder().setExclusionStrategies(new myExclusionStrategy(false, param)).create();
        return gson.toJson(obj);
    }

    /**
     * @description: 除了param中的字段，其余全部变成json
     * @param param 不会进行json的字段名
     */
    public static String toJsonWithOut(Object obj, String... param) {
        Gson gson = new GsonBuilder().setExclusionStrategies(new myExclusionStrategy(true, param)).create();
        return gson.toJson(obj);
    }
}
