/*
 * Builds an instance of a class from a JSONObject by copying values whose keys match public
 * non-static field names; fields without a key keep their defaults. String fields get the value's
 * text, int fields take numbers or numeric text, and other fields get the raw JSON value. Any
 * failure logs and returns null, as does a null object.
 */
package com.valrira.commonlib.utils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * JSON转实体类：同名的public字段取JSON中的值
 */
public class JsonConvertUtils {

    public static <T> T jsonToBean(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // Requires an accessible no-argument constructor.
            T bean = clazz.newInstance();
            for (Field field : clazz.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                Object value = json.get(field.getName());
                Class<?> type = field.getType();
                if (type == String.class) {
                    // A JSON null counts as present for has(), so it arrives as the text "null".
                    field.set(bean, String.valueOf(value));
                } else if (type == int.class) {
                    // A number is truncated, so 12.7 gives 12. Text such as "5" is parsed; other
                    // text throws and the whole call returns null.
                    field.setInt(bean, value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString()));
                } else {
                    field.set(bean, value);
                }
            }
            return bean;
        } catch (Exception e) {
            LogUtils.e("jsonToBean", e);
            return null;
        }
    }
}
