// Stand-in for a model of the NetEase epay SDK that the tree lacks; a part of a server answer, read by
// Gson (field names from the callers).
package com.netease.epay.sdk.base.model;

import com.netease.epay.sdk.klvc.model.FingerprintPermissionDto;

/** The wallet account's security settings. */
public class AccountDetail {

    public boolean hasShortPwd;
    public boolean isIdentified;
    public boolean hasProtectPhone;
    public boolean showProtectPhone;
    public String maskProtectPhone;
    public boolean hasPassProtectCard;
    public boolean hasGeneralToken;
    public boolean isFreePassProtect;
    public FingerprintPermissionDto fingerprintPermissionDto;
}
