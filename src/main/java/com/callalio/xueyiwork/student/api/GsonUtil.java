/*
 * Parses JSON into clazz with a new Gson each time. Any parse failure is printed and gives null
 * instead of an exception.
 */
package com.callalio.xueyiwork.student.api;

import com.google.gson.Gson;

public class GsonUtil {

    public static <T> T fromJson2(String json,Class<T> clazz){
        T t = null;
        try {
            t = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

}
