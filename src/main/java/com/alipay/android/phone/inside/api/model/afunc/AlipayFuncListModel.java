/*
 * Sends a service-list query to a processor. getOperaion builds an operation whose doOperation
 * passes this model to getAlipayFuncList and returns that code. Its getDefCode supplies
 * FAILED_INVALID_PARAM as the fallback code.
 */
package com.alipay.android.phone.inside.api.model.afunc;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.afunc.AlipayFuncListCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 服务列表查询参数
 */
public class AlipayFuncListModel extends BaseModel<AlipayFuncListCode> {

    static {
        // Runs once, when the class is first initialized, and registers the class with ReportUtil
        // under a fixed id.
        ReportUtil.addClassCallTime(871490717);
    }

    @Override
    public IBizOperation<AlipayFuncListCode> getOperaion() {
        return new IBizOperation<AlipayFuncListCode>() {
            @Override
            public AlipayFuncListCode doOperation(BaseInsideProcessor processor) throws Throwable {
                // Passes the model itself rather than a copy, so the processor sees its state at
                // the moment the operation runs.
                return processor.getAlipayFuncList(AlipayFuncListModel.this);
            }

            @Override
            public AlipayFuncListCode getDefCode() {
                return AlipayFuncListCode.FAILED_INVALID_PARAM;
            }
        };
    }
}
