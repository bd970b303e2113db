/*
 * Extracts the "data" member of a server reply shaped as {"success": ..., "data": ...} as JSON
 * text. A missing or false "success" flag, or bad JSON, gives null. The two methods differ when
 * "data" is missing: the array variant returns "" and the object variant returns null.
 */
package com.jalsara.yezhu.utils;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    /**
     * 下面是获取JSON 数据中的 Array 的数据
     * */

    public static String getArrayDataStr(String json) throws IOException {
        JSONObject j;
        try {
            j = new JSONObject(json);
            // A "success" value that is not a boolean makes getBoolean throw JSONException, which
            // ends in the null return below.
            if (j.has("success")) {
                if (j.getBoolean("success") == false) {
                    return null;
                } else {
                    if (j.has("data")) {

                       // If "data" is not an array, getJSONArray throws JSONException and the
                       // method returns null.
                       String str = j.getJSONArray("data").toString();
                        if (TextUtils.isEmpty(str)) {
                            return "";
                        }
                        return str;
                    } else {
                        return "";
                    }
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getObjectDataStr(String json) throws IOException {
        JSONObject j;
        try {
            j = new JSONObject(json);
            if (j.has("success")) {
                if (j.getBoolean("success") == false) {
                    return null;
                } else {
                    if (j.has("data")) {
                        // If "data" is not an object, getJSONObject throws JSONException and the
                        // method returns null.
                        String str = j.getJSONObject("data").toString();
                    if (TextUtils.isEmpty(str)) {
                        return "";
                    }
                    return str;
                    } else {
                        return null;
                    }

                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
