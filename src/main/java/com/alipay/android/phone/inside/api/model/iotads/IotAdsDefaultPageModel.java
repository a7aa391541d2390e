/*
 * Request model for the default ads page, carrying a bar token, a dual-display flag and a timeout.
 * getOperaion passes this model to a new IotAdsDefaultPageOperation.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsDefaultPageCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotAdsDefaultPageModel extends IotAdsBaseModel<IotAdsDefaultPageCode> {

    /**
     * Null until setBarToken is called; no check rejects null or empty values.
     */
    private String barToken;

    /**
     * The explicit false matches the default noted on setDoubleDisplays.
     */
    private boolean doubleDisplays = false;

    /**
     * Defaults to 0 when setTimeout is never called. No unit or range check appears here, so
     * negative values are stored unchanged.
     */
    private int  timeout;

    static {
        ReportUtil.addClassCallTime(-880478478);
    }

    public String getBarToken() {
        return barToken;
    }

    @Override
    public IBizOperation<IotAdsDefaultPageCode> getOperaion() {
        return new IotAdsDefaultPageOperation(this);
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isDoubleDisplays() {
        return doubleDisplays;
    }

    public void setBarToken(String barToken) {
        this.barToken = barToken;
    }

    /**
     * 是否双屏，默认为false  不同屏 true 多屏
     * @param doubleDisplays
     */
    public void setDoubleDisplays(boolean doubleDisplays) {
        this.doubleDisplays = doubleDisplays;
    }

    /**
     * 设置超时时间
     * @param timeout
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
