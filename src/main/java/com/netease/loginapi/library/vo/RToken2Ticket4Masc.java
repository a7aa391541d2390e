/*
 * Same ticket exchange as its parent, but it exposes only the authorized URL wrapped in a
 * MobileSecureCenter, so buildAuthorizedUrl must have run for that URL to be non-empty.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.MobileSecureCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RToken2Ticket4Masc extends RToken2Ticket {

    static {
        ReportUtil.addClassCallTime(1330087799);
    }

    @Override
    public Object getExposedData(boolean m) {
        return new MobileSecureCenter(super.getAuthorizedUrl());
    }
}
