/*
 * Starts SDK initialization by passing this model to the processor's insideInit through a raw,
 * untyped operation. The operation returns whatever object insideInit gives back.
 */
package com.alipay.android.phone.inside.api.model.insideinit;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * sdk初始化
 */
public class InsideInitModel extends BaseOpenAuthModel {

    static {
        // Registers the class with ReportUtil once, during class initialization.
        ReportUtil.addClassCallTime(-2011227920);
    }

    @Override
    public IBizOperation getOperaion() {
        return new IBizOperation() {
            @Override
            public Object doOperation(BaseInsideProcessor processor) throws Throwable {
                return processor.insideInit(InsideInitModel.this);
            }

            @Override
            public Object getDefCode() {
                // No default code is defined for initialization, so getDefCode gives null.
                return null;
            }
        };
    }
}
