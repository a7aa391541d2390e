/*
 * Deprecated bind request model carrying only a countdown time. getOperaion passes it to a new
 * IotCashierBindOperation.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierBindCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class IotCashierBindModel extends IotCashierBaseModel<IotCashierBindCode> {

    /**
     * Starts at 0 and accepts any int through setCountDownTime without validation.
     */
    private int countDownTime;

    static {
        ReportUtil.addClassCallTime(-1173503213);
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    @Override
    public IBizOperation<IotCashierBindCode> getOperaion() {
        return new IotCashierBindOperation(this);
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }
}
