/*
 * Single-method callback that receives a success data string; PHABridgeContext stores one.
 */
package com.taobao.pha.core.jsbridge;

public interface IBridgeSucceedCallback {
    void success(String data);
}
