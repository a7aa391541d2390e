/*
 * Standard-mode (mode 1) settings from which the interceptor builds one network pre-request. It
 * holds the tag, method code, path, JSON parameters and an optional parser.
 */
package com.quanoto.preload.params;

import com.quanoto.preload.parser.KaolaoPreLoadParser;

import java.io.Serializable;

/**
 * 默认模式下,配置参数
 */
public class PreLoadRequestStandardParams implements Serializable {

    /**
     * 请求 tag
     */
    private String requestTag;


    /**
     * 请求方式
     */
    private int requestMethod;

    /**
     * 请求路径
     */
    private String requestPath;

    /**
     * 请求参数 json 字符串
     */
    private String requestParams;

    /**
     * 当前请求的数据解析器
     */
    private KaolaoPreLoadParser parser;

    /**
     * Optional; the request builder receives a parser only when this is non-null.
     */
    public KaolaoPreLoadParser getParser() {
        return parser;
    }

    /**
     * Passed unchanged with the tag to PreRequestManager when the request starts.
     */
    public int getRequestMethod() {
        return requestMethod;
    }

    /**
     * Must be a JSON object string, because the interceptor parses it with JSON.parseObject to
     * form the request body.
     */
    public String getRequestParams() {
        return requestParams;
    }

    public String getRequestPath() {
        return requestPath;
    }

    /**
     * Also used as the call mark and request tag in custom mode.
     */
    public String getRequestTag() {
        return requestTag;
    }

    public void setParser(KaolaoPreLoadParser parser) {
        this.parser = parser;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
