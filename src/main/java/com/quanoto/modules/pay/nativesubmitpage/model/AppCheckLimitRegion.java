/*
 * Top level of a purchase check result: an overall error message plus a list of
 * AppCheckLimitResult groups, each of which carries its own message and item list.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购买校验结果
 *
 */
public class AppCheckLimitRegion implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<AppCheckLimitResult> checkLimitResultList;

    /**
     * Separate from the per-group errMsg fields, and nothing here combines them.
     */
    private String errMsg;

    public List<AppCheckLimitResult> getCheckLimitResultList() {
        return checkLimitResultList;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setCheckLimitResultList(List<AppCheckLimitResult> checkLimitResultList) {
        this.checkLimitResultList = checkLimitResultList;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
