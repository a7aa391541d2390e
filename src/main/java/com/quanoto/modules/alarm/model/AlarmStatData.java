/*
 * Alarm statistics identified by type and key, carrying error and total counts, a free-form info
 * map and a performance map. They are built through setters that return this. The info and
 * performance setters merge entries into the existing maps instead of replacing them. Equality is
 * decided by hash alone, and the hash is computed from type, key and info on first use and then
 * cached.
 */
package com.quanoto.modules.alarm.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AlarmStatData implements Serializable {
    private static final long serialVersionUID = 7596373785349380745L;
    private int errorCount;
    private int hashCode;
    private Map<String, String> info = new HashMap();
    private String key;
    private Map<String, String> performanceInfo = new HashMap();
    private int totalCount;
    private String type;

    static {
        ReportUtil.addClassCallTime(1968001140);
    }

    public AlarmStatData addMoreInfo(String str, String str2) {
        // Entries with a null or empty key or a null value are dropped; an existing key is
        // overwritten.
        if (!(TextUtils.isEmpty(str) || str2 == null)) {
            this.info.put(str, str2);
        }
        return this;
    }

    /**
     * Equality depends only on hashCode, so it follows that method's inputs and its caching.
     */
    public boolean equals(Object obj) {
        return (obj instanceof AlarmStatData) && obj.hashCode() == hashCode();
    }

    public int getErrorCount() {
        return this.errorCount;
    }

    public Map<String, String> getInfo() {
        return this.info;
    }

    public String getKey() {
        return this.key;
    }

    public Map<String, String> getPerfInfo() {
        return this.performanceInfo;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public String getType() {
        return this.type;
    }

    // Computed once and cached
    public int hashCode() {
        // Zero means not yet computed, so the hash is fixed at the first call, and later changes
        // to type, key or info do not alter it. type and key must be non-null at that point.
        if (this.hashCode == 0) {
            this.hashCode = this.type.hashCode() + this.key.hashCode();
            Map<String, String> map = this.info;
            if (map != null && !map.isEmpty()) {
                this.hashCode += this.info.hashCode();
            }
        }
        return this.hashCode;
    }

    public AlarmStatData setErrorCount(int errorCount) {
        this.errorCount = errorCount;
        // Keeps totalCount at least errorCount: a total of 2 followed by setErrorCount(5) gives a
        // total of 5, and a larger total is left as is.
        if (this.totalCount < errorCount) {
            this.totalCount = errorCount;
        }
        return this;
    }

    public AlarmStatData setInfo(String info) {
        Map<String, String> map = this.info;
        // Null or empty text is stored as an empty string under the "info" key, replacing any
        // earlier value there.
        if (TextUtils.isEmpty(info)) {
            info = "";
        }
        map.put("info", info);
        return this;
    }

    public AlarmStatData setKey(String key) {
        this.key = key;
        return this;
    }

    public AlarmStatData setPerfInfo(Map<String, String> map) {
        if (!(map == null || map.isEmpty())) {
            this.performanceInfo.putAll(map);
        }
        return this;
    }

    public AlarmStatData setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public AlarmStatData setType(String type) {
        this.type = type;
        return this;
    }

    public AlarmStatData setInfo(Map<String, String> map) {
        if (!(map == null || map.isEmpty())) {
            this.info.putAll(map);
        }
        return this;
    }
}
