/*
 * Holds one decoded page call: its numeric id, method name and raw params string, passed to the
 * Handler.
 */
package com.netease.jsbridge;

public class QuanotoJSMessage {
    public int id;
    public String methodName;
    public String params;

    public QuanotoJSMessage(int id, String methodName, String params) {
        this.id = id;
        this.methodName = methodName;
        this.params = params;
    }
}
