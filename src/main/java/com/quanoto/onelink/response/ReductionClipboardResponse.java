/*
 * Data holder for the result of restoring a link from clipboard content. It extends BaseResponse,
 * so the raw body is kept next to the parsed fields. Every field is set through its setter and
 * read back unchanged. Unset strings stay null, and unset flags such as gotoUrl and
 * disablePopupWindow stay false.
 */
package com.quanoto.onelink.response;

import androidx.annotation.Keep;

/**
 * 复制识别还原
 */
@Keep
public class ReductionClipboardResponse extends BaseResponse {
    private String url;
    private boolean isValidate;
    //上报的业务类型
    private String businessName;
    private boolean gotoUrl;
    private String traceId;
    private String dastr;
    private String kouling;
    private String fromApp;
    private boolean disablePopupWindow;

    public String getBusinessName() {
        return businessName;
    }

    public String getDastr() {
        return dastr;
    }

    public String getFromApp() {
        return fromApp;
    }

    public String getKouling() {
        return kouling;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDisablePopupWindow() {
        return disablePopupWindow;
    }

    public boolean isGotoUrl() {
        return gotoUrl;
    }

    public boolean isValidate() {
        return isValidate;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setDastr(String dastr) {
        this.dastr = dastr;
    }

    public void setDisablePopupWindow(boolean disablePopupWindow) {
        this.disablePopupWindow = disablePopupWindow;
    }

    public void setFromApp(String fromApp) {
        this.fromApp = fromApp;
    }

    public void setGotoUrl(boolean gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public void setKouling(String kouling) {
        this.kouling = kouling;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * With the isValidate getter, this setter exposes the field under the bean property name
     * "validate".
     */
    public void setValidate(boolean validate) {
        isValidate = validate;
    }
}
