/*
 * Carries the product's source, app key and version. Only the source is required: isValid rejects
 * it when null or empty.
 */
package com.netease.neliveplayer.proxy.dc.sdk.model;

import android.text.TextUtils;

import com.netease.neliveplayer.proxy.dc.common.log.DCLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProductInfo {

    /**
     * 埋点统计数据，板块中的产品来源, 必须
     * e.g. Music
     */
    private String source;

    /**
     * Appkey, 可选
     */
    private String appKey;

    /**
     * 产品的版本号, 可选
     * e.g. 1.0
     */
    private String version;

    static {
        ReportUtil.addClassCallTime(744779180);
    }

    public ProductInfo(String source, String appKey, String version) {
        this.source = source;
        this.appKey = appKey;
        this.version = version;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSource() {
        return source;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Only the source is checked; appKey and version may be null. On failure the object's toString
     * goes to the log before returning false.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(source)) {
            DCLogger.log("invalid product info, p=" + this.toString());
            return false;
        }
        return true;
    }
}
