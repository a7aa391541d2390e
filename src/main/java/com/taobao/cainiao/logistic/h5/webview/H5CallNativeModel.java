/*
 * Carries one web-page call to native code: a callback id, the native method name and its
 * parameter string.
 */
package com.taobao.cainiao.logistic.h5.webview;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class H5CallNativeModel implements IMTOPDataObject, Serializable {
    /**
     * 回调ID
     */
    public String callId;
    /**
     * 调用native的方法
     */
    public String name;
    /**
     * 参数
     */
    public String parameter;
}
