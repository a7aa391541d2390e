/*
 * Converts strings to numbers and maps. It offers int parsing with defaults, a packed long for
 * dotted version strings, a shallow JSON-to-map copy, and a parser for comma-separated key=value
 * argument lists. Parse failures are logged or printed and replaced by a default rather than
 * thrown.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ParseUtil {

    private static final String TAG = "ParseUtil";

    static {
        ReportUtil.addClassCallTime(-597828847);
    }

    /**
     * Parse version int int.
     *
     * @param integer integer
     * @param defVal defVal
     * @return int int
     */
    public static int parseVersionInt(String integer, int defVal) {
        if (integer == null || integer.length() == 0) {
            return defVal;
        }
        try {
            // Drops every non-digit before parsing, so "3b" gives 3 and "v10" gives 10. Text with
            // no digits becomes empty, fails to parse and returns defVal, as do digits beyond the
            // int range.
            defVal = Integer.parseInt(integer.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            JarvisLog.e(TAG, "error while parsing " + integer);
        }
        return defVal;
    }

    /**
     * Parse int int.
     *
     * @param integer integer
     * @param defVal defVal
     * @return int int
     */
    public static int parseInt(String integer, int defVal) {
        if (null == integer || integer.length() == 0) {
            return defVal;
        }
        try {
            defVal = Integer.parseInt(integer);
        } catch (Exception e) {
            JarvisLog.e(TAG, "error while parsing " + integer);
        }
        return defVal;
    }

    /**
     * Parse version to long long.
     *
     * @param versionCode versionCode
     * @param defValue defValue
     * @return long long
     */
    public static long parseVersionToLong(String versionCode, int defValue) {
        long version = 0;
        if (TextUtils.isEmpty(versionCode)) {
            // An empty version returns 0, not defValue.
            return version;
        }

        String[] versions = versionCode.split("\\.");
        // Holds at most five components; a version with more than five dot-separated parts throws
        // ArrayIndexOutOfBoundsException to the caller.
        long[] v = new long[5];
        if (versions == null) {
            return version;
        }

        for (int i = 0; i < versions.length; i++) {
            // Missing components stay 0; non-numeric ones take defValue through parseVersionInt.
            v[i] = parseVersionInt(versions[i], defValue);
        }
        // Packs the components at bit offsets 56, 48, 32, 8 and 0, so "1.2.3" becomes
        // (1<<56)|(2<<48)|(3<<32).
        version = (v[0] << 56) | (v[1] << 48) | (v[2] << 32) | (v[3] << 8) | v[4];
        return version;
    }

    /**
     * Put json object to map.
     *
     * @param jsonObject jsonObject
     * @param map map
     */
    public static void putJSONObjectToMap(JSONObject jsonObject, Map map) {
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Copies top-level entries only; nested objects and arrays are stored as JSON
                // values, and a JSON null arrives as JSONObject.NULL.
                Object value = jsonObject.opt(key);
                map.put(key, value);
            }
        }
    }

    /**
     * 用于获取spm附加参数列表
     *
     * @param params params
     * @return Map
     */
    public static Map<String, String> parseUTargs(String params) {
        String key = null;
        Map<String, String> argsMap = new HashMap<String, String>();
        try {
            if (TextUtils.isEmpty(params)) {
                return argsMap;
            }
            // Splitting on '=' leaves each inner piece as "value,nextKey": "a=1,b=2,c=3" gives
            // ["a", "1,b", "2,c", "3"].
            String[] spmArray = params.split("=");
            if (spmArray == null || spmArray.length == 0) {
                return argsMap;
            }
            int len = spmArray.length;
            int index = 0;
            for (String arg : spmArray) {
                if (index != len - 1) {
                    int keyIndex = arg.lastIndexOf(",");
                    // The last comma separates a value from the next key, so commas inside a value
                    // survive: "a=1,2,b=3" stores a -> "1,2". A first piece without a comma is
                    // taken as the first key.
                    if (keyIndex > 0 || (keyIndex == 0 && index != 0)) {
                        String argValue = arg.substring(0, keyIndex);
                        String nexKey = arg.substring(keyIndex + 1);
                        argsMap.put(key, argValue.trim());
                        key = nexKey.trim();
                    } else {
                        if (index == 0) {
                            key = arg.trim();
                        } else if (index != 0) {
                            // A middle piece with no comma is stored under the current key, and
                            // that key is kept, so the next value overwrites it.
                            argsMap.put(key, arg.trim());
                        }
                    }

                } else {
                    // The final piece is the value of the last key.
                    argsMap.put(key, arg.trim());
                }
                index++;
            }
        } catch (Exception e) {
            // Any failure returns the entries parsed so far.
            e.printStackTrace();
        }
        return argsMap;
    }
}
