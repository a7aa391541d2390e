/*
 * Serializable share settings. Both boolean flags default to false until set.
 */
package com.quanoto.modules.share.core.model;

import java.io.Serializable;

/**
 * 一些配置信息
 */
public class ShareConfigInfo implements Serializable {
    private static final long serialVersionUID = 6508611777903395337L;
    public boolean enableKouLing;

    /**
     * 是否分享不拉起小程序
     */
    public boolean disableWXMiniProgram;
}
