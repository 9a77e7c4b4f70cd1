package com.example.httplibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson helpers for the mall's answers: the whole body as text, or the "data" part as a JsonElement.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T jsonToClass(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T jsonToClass(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Reads a JSON array into a list of clazz. A JSON null gives null, as Gson does.
     */
    public static <T> List<T> jsonToClassList(JsonElement json, Class<T> clazz) {
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return gson.fromJson(json, type);
    }

    /** The object as JSON text. */
    public static String classToJson(Object object) {
        return gson.toJson(object);
    }
}
