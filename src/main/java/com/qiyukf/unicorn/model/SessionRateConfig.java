/*
 * Pairs an on/off flag with a float rate. It is Serializable so it can be stored or passed whole.
 */
package com.qiyukf.unicorn.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SessionRateConfig implements Serializable {

    public static final SessionRateConfig DEFAULT;
    private boolean switchs;
    private float rate;

    static {
        ReportUtil.addClassCallTime(808398665);
        // DEFAULT is built once at class load with the flag on and rate 1.5. Its setters are
        // public, so a change to it is seen by every holder of DEFAULT.
        DEFAULT = new SessionRateConfig(true, 1.5f);
    }

    public SessionRateConfig(boolean switchs, float rate) {
        this.switchs = switchs;
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }

    public boolean isSwitchs() {
        return switchs;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setSwitchs(boolean switchs) {
        this.switchs = switchs;
    }
}
