/*
 * Serializable holder pairing a voucher display name with a page URL, both kept as public mutable
 * fields.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ProfileInitialModel implements Serializable{
    public String voucherDisplayName;
    public String voucherPageUrl;

    static {
        ReportUtil.addClassCallTime(755976261);
    }
}
