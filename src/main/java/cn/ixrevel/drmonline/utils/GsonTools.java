/*
 * Thin wrappers around one shared Gson instance that convert objects to JSON, and JSON text to a
 * single bean or to a list of beans.
 */
package cn.ixrevel.drmonline.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson解析工具
 */
public class GsonTools {

    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static final Gson gson = new Gson();

    private GsonTools() {
    }

    /**
     * 对象转json
     */
    public static String createGsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * json对象转bean
     */
    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    /**
     * json数组转list，空串返回空list
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        // Each element is converted with the given class, because the list's element type is
        // erased at runtime. Non-empty input that is not a JSON array makes getAsJsonArray throw
        // IllegalStateException.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
