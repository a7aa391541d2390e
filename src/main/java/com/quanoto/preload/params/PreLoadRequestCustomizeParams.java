/*
 * Parameters for custom-mode pre-requests, where an executor runs the request instead of a built
 * network call.
 */
package com.quanoto.preload.params;

import com.quanoto.preload.customize.PreRequestExecutor;

import java.io.Serializable;

/**
 * 自定义模式的预请求参数
 */
public class PreLoadRequestCustomizeParams implements Serializable {

    /**
     * 自定义处理过程 {@link PreRequestExecutor}
     */
    private PreRequestExecutor executor;

    /**
     * 自定义模式的请求 tag
     */
    private String requestTag;

    /**
     * Mode 2 starts nothing unless both these params and this executor are non-null.
     */
    public PreRequestExecutor getExecutor() {
        return executor;
    }

    /**
     * The interceptor's custom mode reads its tag from the standard params instead of this field.
     */
    public String getRequestTag() {
        return requestTag;
    }

    public void setExecutor(PreRequestExecutor executor) {
        this.executor = executor;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
