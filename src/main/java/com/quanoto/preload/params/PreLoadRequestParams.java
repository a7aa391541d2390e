/*
 * Top-level pre-request parameters that travel in the navigation extras as REQUEST_DATA. The mode
 * chooses which of the two parameter objects the interceptor reads.
 */
package com.quanoto.preload.params;

import java.io.Serializable;

/**
 * 预请求参数
 */
public class PreLoadRequestParams implements Serializable {

    /**
     * 请求模式：1 为默认（标准参数）模式，2 为自定义模式
     */
    private int mode;

    /**
     * 标准模式下的配置信息
     */
    private PreLoadRequestStandardParams standardParams;

    /**
     * 自定义模式下的参数
     */
    private PreLoadRequestCustomizeParams customizeParams;

    public PreLoadRequestCustomizeParams getCustomizeParams() {
        return customizeParams;
    }

    /**
     * Any value other than 1 or 2, including the default 0, makes the interceptor start nothing.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Mode 2 also reads this object, for its request tag, so it is needed in both modes.
     */
    public PreLoadRequestStandardParams getStandardParams() {
        return standardParams;
    }

    public void setCustomizeParams(PreLoadRequestCustomizeParams customizeParams) {
        this.customizeParams = customizeParams;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStandardParams(PreLoadRequestStandardParams standardParams) {
        this.standardParams = standardParams;
    }
}
