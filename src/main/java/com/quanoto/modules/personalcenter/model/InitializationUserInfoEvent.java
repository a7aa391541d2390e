/*
 * Serializable wrapper around one InitializationUserInfo; the reference is set in the constructor
 * and there is no setter, so it stays as given, null included.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import framework.app.business.user.model.InitializationUserInfo;

import java.io.Serializable;

public class InitializationUserInfoEvent implements Serializable {

    static {
        ReportUtil.addClassCallTime(1844525304);
    }

    public InitializationUserInfo getInitializationUserInfo() {
        return initializationUserInfo;
    }

    private InitializationUserInfo initializationUserInfo;

    public InitializationUserInfoEvent(InitializationUserInfo initializationUserInfo) {
        this.initializationUserInfo = initializationUserInfo;
    }
}
