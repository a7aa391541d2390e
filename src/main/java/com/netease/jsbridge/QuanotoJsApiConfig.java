/*
 * Holds a compile-time debug switch for the bridge, fixed at false.
 */
package com.netease.jsbridge;

public class QuanotoJsApiConfig {

    public static final boolean bDebug = false;

}
