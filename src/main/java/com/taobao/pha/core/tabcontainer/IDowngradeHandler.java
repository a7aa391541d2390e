/*
 * Declares a single downgrade callback taking an int code and returning a boolean.
 */
package com.taobao.pha.core.tabcontainer;

public interface IDowngradeHandler {
    boolean downgrade(int code);
}
