/*
 * Holds one date with its list of HourRange entries and a description. getDesc never returns null:
 * it gives "" when desc is null or empty.
 */
package com.quanoto.aftersale.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TimeRange implements Serializable {
    private static final long serialVersionUID = 3525198353199320772L;
    public String date;
    public List<HourRange> hours;
    private String desc;

    public TimeRange(String date, String desc) {
        this.date = date;
        this.desc = desc;
    }

    /**
     * Leaves date, hours and desc null, though getDesc still returns "".
     */
    public TimeRange() {
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        if (TextUtils.isEmpty(this.desc)) {
            return "";
        }
        return this.desc;
    }
}
