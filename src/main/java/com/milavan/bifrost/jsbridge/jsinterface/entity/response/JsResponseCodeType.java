/*
 * Numeric result codes, each with a readable message, that JsResponse and BaseManager copy into
 * responses as plain ints.
 */
package com.milavan.bifrost.jsbridge.jsinterface.entity.response;

import androidx.annotation.Keep;

/**
 * 返回码
 */
@Keep
public enum JsResponseCodeType {
    CNJSResponseError(-1, "普通错误类型"),
    CNJSResponseSuccess(0, "成功"),
    /**
     * Uses code 0 like CNJSResponseSuccess, so only the success flag separates a parameter error
     * from success.
     */
    CNJSResponseParameterException(0, "参数错误"),
    CNJSResponseErrCNJSResponseMethodInexistenceor(1, "方法不存在"),
    /**
     * JsHybridManager returns this code, 2, when no JS registration map has been loaded.
     */
    CNJSResponseEventUnRegister(2, "事件未注册"),;

    private int codeType = 0; //错误码
    private String detailMessage = ""; //错误信息

    JsResponseCodeType(int codeType, String detailMessage) {
        this.codeType = codeType;
        this.detailMessage = detailMessage;

    }

    public int getCodeType() {
        return codeType;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("JsResponseCodeType{")
                .append("codeType=")
                .append(codeType)
                .append(", detailMessage='")
                .append(detailMessage)
                .append("'}");
        return builder.toString();
    }
}
