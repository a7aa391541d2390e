/*
 * Grade flags read by UserGrade.levelOf; canUseBalance and gradeNum stay package-private for that
 * same-package access.
 */
package com.netease.epay.sdk.klvc.upgrade.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class GradeView implements Serializable {
    private static final long serialVersionUID = -4512379773902421735L;

    boolean canUseBalance;

    public boolean payAccount;

    int gradeNum;
}
