/*
 * Supplies a new PreLoadOp as its operation, so the action and the PreLoadCode result parsing come
 * from that class rather than from an inline one.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.PreLoadOp;
import com.alipay.android.phone.inside.api.result.code.PreLoadCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreLoadModel extends BaseModel<PreLoadCode>{
    static {
        ReportUtil.addClassCallTime(-1860511402);
    }

    @Override
    public IBizOperation<PreLoadCode> getOperaion() {
        return new PreLoadOp();
    }
}
