/*
 * Auto-upgrade response. It extends UserGrade so levelOf also applies, and VerificationPresenter
 * and GetUserGradeTicket branch on upgradeResult.
 */
package com.netease.epay.sdk.klvc.upgrade.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AutoUpgrade extends UserGrade implements Serializable {
    private static final long serialVersionUID = 8334991012691425795L;

    // 用户升级结果
    public boolean upgradeResult;
    public List<String> verifiedBanks;
}
