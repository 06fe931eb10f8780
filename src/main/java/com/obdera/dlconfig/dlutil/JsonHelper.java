/*
 * Wraps one shared Gson instance, created by a lazily loaded holder class, for converting JSON
 * text to objects and back.
 */
package com.obdera.dlconfig.dlutil;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 把json字符串转换成实体类对象
 */

public class JsonHelper {

    private Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }

    public static JsonHelper getInstance() {
        return JsonHelperHolder.INSTANCE;
    }

    private static class JsonHelperHolder {
        private static final JsonHelper INSTANCE = new JsonHelper();
    }

    /**
     * Each method uses the singleton's Gson whichever instance it is called on; the Type overload
     * serves generic types.
     */
    public <T> T fromJson(Class<T> type, String json) throws Exception {
        return getInstance().getGson().fromJson(json, type);
    }

    public <T> T fromJson(Type type, String json) throws Exception {
        return getInstance().getGson().fromJson(json, type);
    }

    public String toJson(Object obj) throws Exception {
        return getInstance().getGson().toJson(obj);
    }

}
