/*
 * Reads a JSON array into a typed list with Gson, building the List<clazz> type at run time
 * because generic types are erased.
 */
package com.belrovia.android.simpleroome.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 工具
 */
public class JsonUtil {

    /** JSON 数组读成 clazz 的列表；json 为 null 时为 null */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
