/*
 * Holds the app id, page path, session id and a weakly held page, set by setters and read by the
 * canvas widget when it builds its surface, loads images and saves files.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.ariver.app.api.Page;

import java.lang.ref.WeakReference;

public class TinyAppEnv {

    private String appId;
    private String pagePath;
    private String sessionId;

    private WeakReference<Page> pageRef;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setPageRef(WeakReference<Page> pageRef) {
        this.pageRef = pageRef;
    }

    public String getAppId() {
        return appId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public WeakReference<?> getPageRef() {
        return pageRef;
    }

    /**
     * Returns null when no reference was set or when the page has already been garbage-collected.
     */
    public Page getH5Page() {
        if (pageRef != null) {
            return pageRef.get();
        }

        return null;
    }
}
