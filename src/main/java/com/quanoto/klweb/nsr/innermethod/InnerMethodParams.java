package com.quanoto.klweb.nsr.innermethod;

import com.quanoto.annotation.NotProguard;

import java.io.Serializable;

/**
 * A prefetch parameter that is computed on the device: the JSON after "$kl." names the inner
 * method to run on the page URL and the argument it takes (e.g. the query key for getUrlQuery).
 */
public class InnerMethodParams implements NotProguard, Serializable {

    /**
     * 方法名
     */
    private String methodName;

    /**
     * 方法参数
     */
    private String params;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
