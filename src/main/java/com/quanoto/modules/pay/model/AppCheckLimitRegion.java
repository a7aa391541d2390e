/*
 * Carries the combined result of a limit check: a list of CheckLimitResult groups and a prompt
 * message. Each is set and read unchanged through its accessors, and both stay null until set.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * 围合返回的统一结果
 */
public class AppCheckLimitRegion implements Serializable, ListItem {
    private static final long serialVersionUID = -8433936137870087747L;
    /*区外购限购结果*/
    private List<CheckLimitResult> checkLimitResultList;
    /*提示*/
    private String errMsg;

    public List<CheckLimitResult> getCheckLimitResultList() {
        return checkLimitResultList;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setCheckLimitResultList(List<CheckLimitResult> checkLimitResultList) {
        this.checkLimitResultList = checkLimitResultList;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
