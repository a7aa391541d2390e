/*
 * Data holder for a crowd-targeting result: a URL and a popup flag that stays false until set,
 * plus the inherited raw body.
 */
package com.quanoto.onelink.response;

import androidx.annotation.Keep;

/**
 * 人群定向
 */
@Keep
public class ReductionCrowdResponse extends BaseResponse {
    private String url;
    private boolean disablePopupWindow;

    public String getUrl() {
        return url;
    }

    public boolean isDisablePopupWindow() {
        return disablePopupWindow;
    }

    public void setDisablePopupWindow(boolean disablePopupWindow) {
        this.disablePopupWindow = disablePopupWindow;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
