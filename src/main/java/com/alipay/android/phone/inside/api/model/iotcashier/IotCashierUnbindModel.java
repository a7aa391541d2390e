/*
 * Deprecated unbind request model carrying only a countdown time. getOperaion passes it to a new
 * IotCashierUnbindOperation.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierUnbindCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class IotCashierUnbindModel extends IotCashierBaseModel<IotCashierUnbindCode> {

    /**
     * Starts at 0 and accepts any int through setCountDownTime without validation.
     */
    private int countDownTime;

    static {
        ReportUtil.addClassCallTime(300622554);
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    @Override
    public IBizOperation<IotCashierUnbindCode> getOperaion() {
        return new IotCashierUnbindOperation(this);
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }
}
