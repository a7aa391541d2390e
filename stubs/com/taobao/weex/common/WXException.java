// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex): a registration that fails.
package com.taobao.weex.common;

public class WXException extends Exception {

    public WXException(String message) {
        super(message);
    }
}
