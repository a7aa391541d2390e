// Stand-in for the Ariver Bluetooth ability's step of a workflow: whether to go on to the next
// step, and what to do on an error.
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;

public interface WorkflowUnit<T> {
    boolean onNext();

    void onError(BridgeCallback callback);
}
