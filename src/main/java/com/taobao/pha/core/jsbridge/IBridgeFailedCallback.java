/*
 * Single-method callback that receives a failure result string; PHABridgeContext stores one.
 */
package com.taobao.pha.core.jsbridge;

public interface IBridgeFailedCallback {
    void fail(String result);
}
