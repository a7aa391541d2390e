/*
 * Serializable holder that pairs a list of SeedingUserInfo entries with a FocusUserContext. Both
 * are stored by reference through the setters and returned as is, so either getter yields null
 * until its setter has run.
 */
package com.quanoto.modules.personalcenter.model;

import com.quanoto.modules.seeding.SeedingUserInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class FocusUserDataModel implements Serializable {
    private static final long serialVersionUID = -6673525405471924217L;
    private FocusUserContext context;
    private List<SeedingUserInfo> list;

    static {
        ReportUtil.addClassCallTime(-47611003);
    }

    public FocusUserContext getContext() {
        return this.context;
    }

    public List<SeedingUserInfo> getList() {
        return this.list;
    }

    public void setContext(FocusUserContext context) {
        this.context = context;
    }

    public void setList(List<SeedingUserInfo> list) {
        this.list = list;
    }
}
