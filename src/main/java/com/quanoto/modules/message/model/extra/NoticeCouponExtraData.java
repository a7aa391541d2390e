/*
 * Message extra data holding a single int couponAmount behind a getter and setter, and also
 * declaring Serializable itself.
 */
package com.quanoto.modules.message.model.extra;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class NoticeCouponExtraData extends MessageExtraDataBase implements Serializable{
    private static final long serialVersionUID = 8311517923190546013L;

    /**
     * Primitive int, so it reads 0 until set and can never be null.
     */
    private int couponAmount;

    static {
        // Runs once on class initialization, reporting a fixed number to ReportUtil.
        ReportUtil.addClassCallTime(-348337224);
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }
}
