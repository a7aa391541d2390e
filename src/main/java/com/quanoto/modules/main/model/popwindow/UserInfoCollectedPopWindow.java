/*
 * A home pop window that carries a CustomerProfile for a prompt asking the user to complete their
 * information. The constructor sets the inherited quanotoType.
 */
package com.quanoto.modules.main.model.popwindow;

import com.quanoto.modules.personalcenter.model.CustomerProfile;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 完善信息弹层
 */

public class UserInfoCollectedPopWindow extends HomePopWindow implements Serializable {

    private static final long serialVersionUID = -5360560929992851438L;
    private CustomerProfile userInfo;

    static {
        ReportUtil.addClassCallTime(-1678375580);
    }

    public UserInfoCollectedPopWindow() {
        // Every instance starts with quanotoType 96.
        quanotoType = 96;
    }

    public CustomerProfile getUserInfo() {
        // Null until setUserInfo is called. The setter stores the profile by reference, so later
        // changes to that object show through here.
        return userInfo;
    }

    public void setUserInfo(CustomerProfile userInfo) {
        this.userInfo = userInfo;
    }
}
