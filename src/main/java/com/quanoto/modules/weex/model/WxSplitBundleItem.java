/*
 * Serializable entry naming one file of a split bundle together with its md5 string; fields are
 * public.
 */
package com.quanoto.modules.weex.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class WxSplitBundleItem implements Serializable {
    private static final long serialVersionUID = -7279790524821311967L;
    public String file;
    public String md5;

    static {
        ReportUtil.addClassCallTime(344821233);
    }
}
