package com.mivevio.parkcharge.utils;

import android.text.TextUtils;

import com.a.a.f;
import com.a.a.g;
import com.a.a.t;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonUtils {


    /**
     * json转为对象
     */
    public static <T> T fromJson(String gson, Class<T> tClass) {
        // An empty string returns null; parse errors are logged and also return null.
        if(TextUtils.isEmpty(gson)) {
            return null;
        }
        T resultBean = null;
        f gson2 = new f();
        try {
            resultBean = gson2.a(gson, tClass);
        } catch (t e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * 将Object转为GSON串
     */
    public static String toJson(Object object) {
        // null becomes an empty string, not the JSON literal null.
        if(object==null) {
            return "";
        }

        return new g().a().b().a(object);
    }

    /**
     * list转为json
     */
    public static <T> String listToJson(List<T> list) {
        // Serializes items one by one, so null items become empty entries, e.g. [a,,b].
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
        f gson2 = new f();
        if(TextUtils.isEmpty(gson)) {
            return null;
        }
        T[] resultBean = null;
        try {
            resultBean = gson2.a(gson, tClass);
        } catch (t e) {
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
        return Arrays.asList(array);
    }

}
