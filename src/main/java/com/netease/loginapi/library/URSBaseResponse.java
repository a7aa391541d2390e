/*
 * Base response that binds the JSON fields "result" and "msg" to code and message, and stores
 * response headers through the inherited setHeaders. onResponseDecoded is a hook that does nothing
 * here, so subclasses can override it to check a decoded body and throw URSException.
 */
package com.netease.loginapi.library;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.CryptoUtils;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.message.AbstractHttpMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 响应体基类.
 */
public class URSBaseResponse extends AbstractHttpMessage {

    /**
     * 操作结果码.
     */
    @SerializedKey("result")
    protected int code;

    /**
     * 操作结果文本描述或提示文本.<br/>
     * <b>**注意**</b><br/>
     * 该消息文本可能为明文，也可能为加密后的文本
     */
    @SerializedKey("msg")
    protected String message;

    static {
        ReportUtil.addClassCallTime(-1874602328);
    }

    public int getCode() {
        return code;
    }

    /**
     * 获得解码后的描述信息.
     *
     * @return 返回描述信息
     */
    protected String getDecryptMessage() {
        // A null or empty message is returned as is. Anything else is decrypted with the key in
        // NEConfig, the key SdkInitTask stores, so decryption depends on init having run.
        return TextUtils.isEmpty(getMessage()) ? getMessage() :
                // 解密返回的消息
                CryptoUtils.decrypt(getMessage(), NEConfig.getKey());
    }

    public String getMessage() {
        return message;
    }

    /**
     * 响应体解码完毕的回调方法.
     *
     * @throws URSException 校验失败时抛出
     */
    public void onResponseDecoded() throws URSException {
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置响应的头信息
     *
     * @param headers 待设置的列表项
     */
    public void setResponseHeaders(List<Header> headers) {
        this.setHeaders(headers);
    }
}
