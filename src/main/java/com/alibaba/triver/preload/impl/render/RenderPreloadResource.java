/*
 * Holds one preloaded WMLTRWebView with its pool page id and version strings until a page takes it
 * over or it is released. The template-render flag lives on the WebView itself, so it reads false
 * and cannot be set once the WebView is gone.
 */
package com.alibaba.triver.preload.impl.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RenderPreloadResource {
    private WMLTRWebView webView;
    private long pageId;
    private String templateVerion;
    private String appxDepolyVersion;

    static {
        ReportUtil.addClassCallTime(-1768573989);
    }

    public RenderPreloadResource(WMLTRWebView webView, long poolWebViewPageId) {
        this.webView = webView;
        this.pageId = poolWebViewPageId;
    }

    public WMLTRWebView getWebView() {
        return webView;
    }

    public long getPageId() {
        return pageId;
    }

    public void setAppxDepolyVersion(String version){
        this.appxDepolyVersion = version;
    }

    public String getAppxDepolyVersion() {
        return appxDepolyVersion;
    }

    /**
     * Destroys the WebView, swallowing any exception, then clears the field, so later getWebView
     * returns null and the template-render methods become no-ops.
     */
    public void releaseResource() {
        try {
            if (webView != null) {
                webView.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        this.webView = null;
    }

    public boolean isTemplateRender() {
        if (webView == null){
            return false;
        }
        return webView.isTemplateRender();
    }

    public void setTemplateRender(boolean b) {
        if(webView!=null) {
            this.webView.setTemplateRender(b);
        }
    }

    public String getTemplateVerion() {
        return templateVerion;
    }

    public void setTemplateVerion(String templateVerion) {
        this.templateVerion = templateVerion;
    }
}
