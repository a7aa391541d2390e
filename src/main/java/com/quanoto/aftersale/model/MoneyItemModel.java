package com.quanoto.aftersale.model;

import java.io.Serializable;

/**
 * One step of a refund progress bar: its name (desc), the time it was reached and its status,
 * which picks the step's colors and the connector drawn to the next step.
 */
public class MoneyItemModel implements Serializable {
    private static final long serialVersionUID = -2311986240781573627L;
    private String desc;
    private String time;
    private int status;

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
