/*
 * Supplies a String of worker script for the given channel.
 */
package com.taobao.pha.core;

public interface IPHAWorkerJsHandler {

    public String getWorkerJs(String channel);

}
