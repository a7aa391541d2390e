/*
 * Abstract generic base for the cashier models, binding their result code type to a ResultCode
 * subtype through BaseIotModel.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.model.BaseIotModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class IotCashierBaseModel<T extends ResultCode> extends BaseIotModel<T> {
    static {
        ReportUtil.addClassCallTime(-2059903745);
    }
}
