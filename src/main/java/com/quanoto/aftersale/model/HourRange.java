/*
 * Serializable time slot for booking a home pickup, with a display label and start and end times.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;

/**
 *
 * 预约上门退货时间选择
 */

public class HourRange implements Serializable {
    private static final long serialVersionUID = -406421173015175842L;
    public String hourRange;
    public long startDate;
    public long endDate;

    public HourRange() {

    }

    /**
     * Only the label is set here; startDate and endDate stay 0 until assigned directly.
     */
    public HourRange(String range) {
        this.hourRange = range;
    }
}
