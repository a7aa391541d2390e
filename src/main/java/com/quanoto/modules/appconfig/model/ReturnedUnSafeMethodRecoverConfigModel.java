/*
 * Config model that pairs the inherited switch with a public list of strings, recoverList, which
 * stays null until assigned.
 */
package com.quanoto.modules.appconfig.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class ReturnedUnSafeMethodRecoverConfigModel extends BaseConfigModel implements Serializable {
    private static final long serialVersionUID = 6290558806477612258L;
    public List<String> recoverList;

    static {
        ReportUtil.addClassCallTime(1429810562);
    }
}
