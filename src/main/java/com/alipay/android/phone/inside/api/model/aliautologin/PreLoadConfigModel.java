/*
 * Sends a preload-configuration request to a processor through a raw, untyped operation.
 * doOperation passes this model to preLoadConfig and returns whatever object comes back.
 */
package com.alipay.android.phone.inside.api.model.aliautologin;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 预加载参数设置
 */
public class PreLoadConfigModel extends BaseModel {

    static {
        // Registers the class with ReportUtil once, during class initialization.
        ReportUtil.addClassCallTime(1920976891);
    }

    @Override
    public IBizOperation getOperaion() {
        return new IBizOperation() {
            @Override
            public Object doOperation(BaseInsideProcessor processor) throws Throwable {
                return processor.preLoadConfig(PreLoadConfigModel.this);
            }

            @Override
            public Object getDefCode() {
                // No default code is defined for this operation, so getDefCode gives null.
                return null;
            }
        };
    }
}
