/*
 * Result object for a bridge call, holding a success flag, a numeric code taken from
 * JsResponseCodeType and an optional data payload. JsHybridManager also parses JS replies into it.
 */
package com.milavan.bifrost.jsbridge.jsinterface.entity.response;

import androidx.annotation.Keep;

/**
 * 返回参数
 */
@Keep
public class JsResponse {

    public boolean success; // 是否成功
    public int errorCode; // 错误码
    public Object data; //数据

    public JsResponse() {
    }

    public JsResponse(boolean success, JsResponseCodeType errorCodeType) {
        this.success = success;
        // A null code type is stored as 0, the success code, even when success is false.
        this.errorCode = errorCodeType == null ? JsResponseCodeType.CNJSResponseSuccess.getCodeType() : errorCodeType.getCodeType();
    }

    public JsResponse(boolean success, JsResponseCodeType errorCodeType, Object data) {
        this.success = success;
        this.errorCode = errorCodeType == null ? JsResponseCodeType.CNJSResponseSuccess.getCodeType() : errorCodeType.getCodeType();
        this.data = data;
    }

    /**
     * 创建默认的错误返回
     *
     * @return 错误返回
     */
    public static JsResponse createDefaultErrorResponse() {
        // Yields success false and errorCode -1, with no data.
        return new JsResponse(false, JsResponseCodeType.CNJSResponseError);
    }

    @Override
    public String toString() {
        // data is printed through its own toString, so a null payload shows as data='null'.
        StringBuilder builder = new StringBuilder();
        builder.append("JsResponse{")
                .append("success=")
                .append(this.success)
                .append(", errorCode=")
                .append(errorCode)
                .append(", data='")
                .append(data)
                .append("'}");
        return builder.toString();
    }
}
