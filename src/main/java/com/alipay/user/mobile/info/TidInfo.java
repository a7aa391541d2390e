package com.alipay.user.mobile.info;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * tid信息
 * 
 */
public class TidInfo {

    /**
     * Plain mutable holder. Fields start null, and setters store values as given with no checks.
     * Nothing is synchronized, so an instance shared across threads needs outside coordination.
     */
    private String mspTid;
    private String mspClientKey;
    private String mspImsi;
    private String mspImei;
    /**
     * The v-prefixed pair is kept apart from the msp-prefixed imsi and imei; no setter copies one
     * into the other.
     */
    private String vImsi;
    private String vImei;

    static {
        ReportUtil.addClassCallTime(-620689156);
    }

    /**
     * @return the mspClientKey
     */
    public String getMspClientKey() {
        return mspClientKey;
    }

    /**
     * @return the mspImei
     */
    public String getMspImei() {
        return mspImei;
    }

    /**
     * @return the mspImsi
     */
    public String getMspImsi() {
        return mspImsi;
    }

    /**
     * @return the mspTid
     */
    public String getMspTid() {
        return mspTid;
    }

    /**
     * @return the vImei
     */
    public String getVImei() {
        return vImei;
    }

    /**
     * @return the vImsi
     */
    public String getVImsi() {
        return vImsi;
    }

    /**
     * @param mspClientKey the mspClientKey to set
     */
    public void setMspClientKey(String mspClientKey) {
        this.mspClientKey = mspClientKey;
    }

    /**
     * @param mspImei the mspImei to set
     */
    public void setMspImei(String mspImei) {
        this.mspImei = mspImei;
    }

    /**
     * @param mspImsi the mspImsi to set
     */
    public void setMspImsi(String mspImsi) {
        this.mspImsi = mspImsi;
    }

    /**
     * @param mspTid the mspTid to set
     */
    public void setMspTid(String mspTid) {
        this.mspTid = mspTid;
    }

    /**
     * @param vImei the vImei to set
     */
    public void setVImei(String vImei) {
        this.vImei = vImei;
    }

    /**
     * @param vImsi the vImsi to set
     */
    public void setVImsi(String vImsi) {
        this.vImsi = vImsi;
    }

}
