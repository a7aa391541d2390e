/*
 * Request model for a member query with a bar token, a pid, a user id and a timeout in seconds.
 * getOperaion passes this model to a new IotAdsQueryMemberOperation, which reads the values set
 * beforehand.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotAdsQueryMemberModel extends IotAdsBaseModel<IotAdsQueryMemberCode> {

    private  String barToken;

    private String pid;

    private  String userId;

    /**
     * 0 until setTimeoutInSecond is called. The setter does no range check, so 0 or negative
     * values reach the operation unchanged.
     */
    private int timeoutInSecond;

    static {
        ReportUtil.addClassCallTime(2034572576);
    }

    public String getBarToken() {
        return barToken;
    }

    @Override
    public IBizOperation<IotAdsQueryMemberCode> getOperaion() {
        return new IotAdsQueryMemberOperation(this);
    }

    public String getPid() {
        return pid;
    }

    public int getTimeoutInSecond() {
        return timeoutInSecond;
    }

    public String getUserId() {
        return userId;
    }

    public void setBarToken(String barToken) {
        this.barToken = barToken;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTimeoutInSecond(int timeoutInSecond) {
        this.timeoutInSecond = timeoutInSecond;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
