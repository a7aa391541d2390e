/*
 * A string-to-string hash map whose put skips any entry with a key or value longer than 2000
 * characters, returning an empty string instead of the previous value.
 */
package com.quanoto.modules.statistics.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 这里控制K V的长度。
 */
public class TrackMap extends HashMap<String, String> implements Serializable{
    private static final long serialVersionUID = -1390597921226852237L;

    static {
        ReportUtil.addClassCallTime(-1562657044);
    }

    @Override
    public String put(String key, String value) {
        try {
            // A 2001-character key returns "" and leaves the map unchanged, while exactly 2000
            // characters is still stored.
            if (key != null && key.length() > 2000) {
                return "";
            }

            if (value != null && value.length() > 2000) {
                return "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Null keys and values pass both checks and reach the normal HashMap storage.
        return super.put(key, value);
    }
}
