/*
 * A serializable result holder in which hasSuccess starts as false and messageAlert, when set,
 * carries a toast text.
 */
package com.quanoto.coupon.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RedeemModel implements Serializable {
    private static final long serialVersionUID = 7483970464783006428L;
    public MessageAlert messageAlert;
    public boolean hasSuccess = false;

    static {
        ReportUtil.addClassCallTime(111731565);
    }

    /**
     * This is a separate Serializable class, so it keeps its own serialVersionUID.
     */
    public static class MessageAlert implements Serializable {
        private static final long serialVersionUID = 523350123270356439L;
        public String toast;

        static {
            ReportUtil.addClassCallTime(628398476);
        }
    }
}
