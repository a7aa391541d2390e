/*
 * Serializable data holder with public mutable fields describing a limited-time live play offer:
 * id, duration, points amount, display texts, background image, VIP flag and interaction settings.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LimitedTimeInfo implements Serializable {
    private static final long serialVersionUID = -5851119836911641001L;
    public long    id;
    public long    duration;
    public double  amount;  //积分
    public String  name;
    public String  rule;
    public String  backImg;
    public boolean vipPrivileged = false;//是否VIP特权
    public int  interactType;//互动类型
    public String interactText;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(597472866);
    }
}
