/*
 * Base for workflow units over JSON data with permissive defaults: onNext always returns true, and
 * onError does nothing with the callback it receives.
 */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class SimpleWorkflowUnit implements WorkflowUnit<JSONObject> {
    static {
        ReportUtil.addClassCallTime(586826801);
        ReportUtil.addClassCallTime(513476191);
    }

    @Override
    public boolean onNext() {
        return true;
    }

    @Override
    public void onError(BridgeCallback callback) {

    }
}
