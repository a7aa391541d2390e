/*
 * Deprecated request model for an ads loading step, holding a visibility flag, a button name, a
 * delay and a timeout. getOperaion passes this model to a new IotAdsLoadingOperation, and any use
 * of the class draws a deprecation warning from the compiler.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsLoadingCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class IotAdsLoadingModel extends IotAdsBaseModel<IotAdsLoadingCode> {

    /**
     * False until setIsvisible(true) is called.
     */
    private  boolean isvisible;

    private String loadBtnName;

    /**
     * Both int fields start at 0. The setters store any value, negative included, without checking
     * it.
     */
    private int delay;

    private int timeout;

    static {
        ReportUtil.addClassCallTime(494267942);
    }

    public String getLoadBtnName() {
        return loadBtnName;
    }

    @Override
    public IBizOperation<IotAdsLoadingCode> getOperaion() {
        return new IotAdsLoadingOperation(this);
    }

    public boolean isIsvisible() {
        return isvisible;
    }

    public int getDelay() {
        return delay;
    }

    public void setLoadBtnName(String loadBtnName) {
        this.loadBtnName = loadBtnName;
    }

    public void setIsvisible(boolean isvisible) {
        this.isvisible = isvisible;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
