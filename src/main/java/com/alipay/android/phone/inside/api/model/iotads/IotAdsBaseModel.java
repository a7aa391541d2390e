/*
 * Abstract generic base for the ads models in this package, tying each model's result code type T
 * to a ResultCode subtype through BaseModel.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Iot物联网设备 展示广告模块
 *
 */
public abstract class IotAdsBaseModel<T extends ResultCode> extends BaseModel<T> {
    static {
        ReportUtil.addClassCallTime(846747295);
    }
}
