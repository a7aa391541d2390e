/*
 * Holds five performance values for one Weex page, each read and written through a plain getter
 * and setter with no checks, so every value stays zero or null until it is set. toMap exports four
 * of them under their field names; pageName is kept on the object but is not among the exported
 * keys.
 */
package com.quanoto.modules.weex;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import l.g_2;
import l.s.h0;

public final class Performance implements NotProguard {

    private long actualNetworkTime;

    private double JSTemplateSize;    // JS模板大小

    private int maxDeepVDomLayer;     // VDom树最大层级

    private String pageName;

    private long screenRenderTime;    // 屏幕渲染时间

    static {
        ReportUtil.addClassCallTime(-197854023);
        ReportUtil.addClassCallTime(-2024340230);
    }

    public final long getActualNetworkTime() {
        return actualNetworkTime;
    }

    public final double getJSTemplateSize() {
        return JSTemplateSize;
    }

    public final int getMaxDeepVDomLayer() {
        return maxDeepVDomLayer;
    }

    public final String getPageName() {
        return pageName;
    }

    public final long getScreenRenderTime() {
        return screenRenderTime;
    }

    public final void setActualNetworkTime(long actualNetworkTime) {
        this.actualNetworkTime = actualNetworkTime;
    }

    public final void setJSTemplateSize(double jSTemplateSize) {
        this.JSTemplateSize = jSTemplateSize;
    }

    public final void setMaxDeepVDomLayer(int maxDeepVDomLayer) {
        this.maxDeepVDomLayer = maxDeepVDomLayer;
    }

    public final void setPageName(String str) {
        this.pageName = str;
    }

    public final void setScreenRenderTime(long screenRenderTime) {
        this.screenRenderTime = screenRenderTime;
    }

    /**
     * The key strings match the field names exactly, so "screenRenderTime" carries the last value
     * given to setScreenRenderTime; JSTemplateSize is boxed with Double.valueOf while the long and
     * int values are autoboxed.
     */
    public final Map<String, Object> toMap() {
        return h0.h(g_2.a("screenRenderTime", this.screenRenderTime), g_2.a("maxDeepVDomLayer", this.maxDeepVDomLayer), g_2.a("JSTemplateSize", Double.valueOf(this.JSTemplateSize)), g_2.a("actualNetworkTime", this.actualNetworkTime));
    }
}
