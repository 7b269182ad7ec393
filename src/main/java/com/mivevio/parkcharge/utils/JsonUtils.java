/*
 * Wraps Gson. Parsing returns null, or an empty list, on empty or malformed input instead of
 * letting JsonSyntaxException escape, and serialization keeps null fields.
 */
package com.mivevio.parkcharge.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonUtils {


    /**
     * json转为对象
     */
    public static <T> T fromJson(String gson, Class<T> tClass) {
        if(TextUtils.isEmpty(gson)) {
            return null;
        }
        T resultBean = null;
        Gson gson2 = new Gson();
        try {
            resultBean = gson2.fromJson(gson, tClass);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * 将Object转为GSON串
     */
    public static String toJson(Object object) {
        if(object==null) {
            return "";
        }

        // serializeNulls writes null fields as "name":null instead of leaving them out; a null
        // object gives an empty string, not "null".
        return new GsonBuilder().serializeNulls().create().toJson(object);
    }

    /**
     * list转为json
     */
    public static <T> String listToJson(List<T> list) {
        // Serializes each element on its own and joins them with commas, e.g. two beans give
        // "[{...},{...}]"; an empty list gives "[]".
        StringBuilder sb=new StringBuilder();
        sb.append("[");
        int length=list.size();
        for(int i=0;i<length;i++){
            sb.append(toJson(list.get(i)));
            sb.append(i<length-1 ? "," : "");
        }
        sb.append("]");

        return sb.toString();
    }

    public static <T> T[] fromJsonArray(String gson, Class<T[]> tClass) {
        Gson gson2 = new Gson();
        if(TextUtils.isEmpty(gson)) {
            return null;
        }
        T[] resultBean = null;
        try {
            resultBean = gson2.fromJson(gson, tClass);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    //T T:json数组格式的
    public static <T> List<T> fromJsonList(String json, Class<T[]> tClass) {
        T[] array = fromJsonArray(json,tClass);
        if(array == null) {
            return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size view over the array, so add or remove throw
        // UnsupportedOperationException; the empty case returns a normal ArrayList.
        return Arrays.asList(array);
    }

}
