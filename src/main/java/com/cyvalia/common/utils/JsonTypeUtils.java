/*
 * Classifies a string as a JSON object, a JSON array or neither by its first non-whitespace
 * character, without parsing the rest. isJsonObject and isJsonArray each compare that result to
 * one constant.
 */
package com.cyvalia.common.utils;

/**
 * 判断字符串的类型
 *
 */
public class JsonTypeUtils {
    /**
     * 获取字符类型
     */
    public static JSON_TYPE getJsonType(String obj) {
        JSON_TYPE json_type = JSON_TYPE.JSON_OBJECT;

        if (obj == null) {
            json_type = JSON_TYPE.JSON_ERROR;
            return json_type;
        }

        // trim drops leading spaces and control characters, so "  [1,2]" yields JSON_ARRAY, while
        // "{broken" still yields JSON_OBJECT.
        String jsonStr = obj.trim();
        if (jsonStr.length() > 0) {
            final char[] strArray = jsonStr.substring(0, 1).toCharArray();
            switch (strArray[0]) {
                case '{':
                    json_type = JSON_TYPE.JSON_OBJECT;
                    break;
                case '[':
                    json_type = JSON_TYPE.JSON_ARRAY;
                    break;
                default:
                    json_type = JSON_TYPE.JSON_ERROR;
                    break;
            }

        } else {
            // An empty or all-blank string lands here, as null does above.
            json_type = JSON_TYPE.JSON_ERROR;
        }
        return json_type;
    }

    /**
     * 根据JSON类型判断是否是JSONObject
     */
    public static boolean isJsonObject(String obj) {
        JSON_TYPE json_type = getJsonType(obj);
        if (json_type == JSON_TYPE.JSON_OBJECT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据JSON类型判断是否是JSONArray
     */
    public static boolean isJsonArray(String obj) {
        JSON_TYPE json_type = getJsonType(obj);
        if (json_type == JSON_TYPE.JSON_ARRAY) {
            return true;
        } else {
            return false;
        }
    }

    public enum JSON_TYPE {
        JSON_OBJECT, JSON_ARRAY, JSON_ERROR
    }
}
