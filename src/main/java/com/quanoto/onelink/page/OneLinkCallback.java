/*
 * Receives performance events that passed dispatchPerformance's OneLink filter.
 */
package com.quanoto.onelink.page;

import java.util.Map;

public interface OneLinkCallback {
    /**
     * OneLink跳转时候会回调
     */
    void onOneLinkJump(String onelink, String uuid, String containerId, String identity, String data, Map<String, String> extend);
}
