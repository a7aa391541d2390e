// Stand-in for the flow-control component of the Alibaba Security Guard SDK
// (com.alibaba.wireless.security.open.middletier.fc): it decides whether a response was stopped by
// risk control and what to do then. The build has no such plugin; callers get none (null).
package com.alibaba.wireless.security.open.middletier.fc;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;
import java.util.List;

public interface IFCComponent {

    enum ResponseHeaderType {
        KVL, KVO
    }

    String getFCPluginVersion() throws SecException;

    boolean needFCProcessOrNot(int responseCode, HashMap<String, List<String>> headers, ResponseHeaderType type)
            throws SecException;

    void processFCContent(int responseCode, HashMap<String, List<String>> headers, IFCActionCallback callback,
                          ResponseHeaderType type) throws SecException;
}
