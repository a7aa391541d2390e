/*
 * Request model for a bind check with a single flag for checking only the local bind state.
 * getOperaion wraps this model in a new IotFtfPayCheckBindOperation.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayCheckBindCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotFtfPayCheckBindModel extends IotFtfPayBaseModel<IotFtfPayCheckBindCode>{

    /**
     * Java's boolean default gives the documented false until setCheckLocalOnly is called.
     */
    private boolean checkLocalOnly;

    static {
        ReportUtil.addClassCallTime(-85045991);
    }

    @Override
    public IBizOperation<IotFtfPayCheckBindCode> getOperaion() {
        // A fresh operation is created per call, holding this model.
        return new IotFtfPayCheckBindOperation(this);
    }

    public boolean isCheckLocalOnly() {
        return checkLocalOnly;
    }

    /**
     * 是否仅仅需要查询本地绑定状态，默认值为false
     *
     * @param checkLocalOnly
     */
    public void setCheckLocalOnly(boolean checkLocalOnly) {
        this.checkLocalOnly = checkLocalOnly;
    }
}
