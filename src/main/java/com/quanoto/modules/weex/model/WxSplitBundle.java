/*
 * Serializable holder pairing a key with its split bundle items and a cache timestamp; fields are
 * public and set directly.
 */
package com.quanoto.modules.weex.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class WxSplitBundle implements Serializable {
    private static final long serialVersionUID = 5499159250233248868L;
    public String key;
    public List<WxSplitBundleItem> bundleUrls;
    public long cacheTimestamp;

    static {
        ReportUtil.addClassCallTime(-2053919298);
    }

    @Override
    public int hashCode() {
        // Identity hash: two instances with equal field values still hash differently.
        return super.hashCode();
    }
}
