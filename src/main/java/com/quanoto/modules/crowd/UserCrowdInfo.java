/*
 * Serializable holder pairing a user id with a list of crowd ids, both public and mutable.
 */
package com.quanoto.modules.crowd;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class UserCrowdInfo implements Serializable {

    public String userId;

    public List<String> crowIdList;

    /**
     * Fixed so that serialized data stays readable across compatible changes to the class.
     */
    private static final long serialVersionUID = -1132555587690460492L;

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(2020705367);
    }
}
