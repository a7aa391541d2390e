/*
 * Serializable description of a resource image with its jump URL, a login flag and three card-bind
 * strings, read and written through getters and setters.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveResourceInfo implements Serializable {
    private static final long serialVersionUID = -2208709314019782034L;
    private String resourceImg;
    private String jumpUrl;
    /**
     * Defaults to false until setNeedLogin runs.
     */
    private boolean needLogin;
    /**
     * These three fields are public as well as having accessors, so direct writes and setter calls
     * change the same value.
     */
    public String cardBindHost;
    public String cardBindParam;
    public String cardBindPath;

    static {
        ReportUtil.addClassCallTime(1506074875);
    }

    public String getCardBindHost() {
        return cardBindHost;
    }

    public String getCardBindParam() {
        return cardBindParam;
    }

    public String getCardBindPath() {
        return cardBindPath;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getResourceImg() {
        return resourceImg;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setCardBindHost(String cardBindHost) {
        this.cardBindHost = cardBindHost;
    }

    public void setCardBindParam(String cardBindParam) {
        this.cardBindParam = cardBindParam;
    }

    public void setCardBindPath(String cardBindPath) {
        this.cardBindPath = cardBindPath;
    }

    /**
     * Returns this so that calls can chain, as in new
     * LiveResourceInfo().setResourceImg(img).setJumpUrl(url). The other setters return void and
     * can only come last in a chain.
     */
    public LiveResourceInfo setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        return this;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public LiveResourceInfo setResourceImg(String resourceImg) {
        this.resourceImg = resourceImg;
        return this;
    }
}
