// Stand-in for the kernel manager of the Ariver engine's IDE debugging tool RVTools
// (com.alibaba.ariver.tools.core), which the tool serves through RVProxy while it runs: its state and
// its link to the IDE. Only the members called here.
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.tools.message.OperationRequest;

public interface RVToolsManager extends Proxiable {

    /** The tool's state for the running app. */
    RVToolsContext getContext();

    /** The app id of the mini app the tool is attached to. */
    String getCurrentAppId();

    /** Sends a message to the IDE. */
    void dispatchOperationMessage(OperationRequest request);
}
