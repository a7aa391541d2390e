/*
 * A serializable holder that pairs one own message box view with a list of pop-up box views.
 */
package com.quanoto.modules.qiyu.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CustomerBoxModel implements Serializable {
    public AppMsgBoxView selfBox;
    public List<AppMsgBoxView> popBoxes;

    static {
        ReportUtil.addClassCallTime(1598088070);
    }
}
