/*
 * Holds a user's grade view and maps it to a single account level through levelOf.
 */
package com.netease.epay.sdk.klvc.upgrade.model;

import android.support.annotation.Keep;

import com.netease.epay.sdk.klvc.upgrade.Constant;

import java.io.Serializable;

@Keep
public class UserGrade implements Serializable {
    private static final long serialVersionUID = -2162233658066667753L;

    private GradeView gradeView;

    /**
     * 计算用户账户等级
     *
     * @return 用户账户等级，可能的值：
     * Constant.NO_IDENTITY_ACCOUNT
     * Constant.CHANNEL_ACCOUNT
     * Constant.I_ACCOUNT
     * Constant.II_ACCOUNT
     * Constant.III_ACCOUNT
     * Constant.NO_CACHE_ACCOUNT
     */
    public static int levelOf(UserGrade data) {
        int level;
        // canUseBalance takes precedence over payAccount. With canUseBalance true and gradeNum 2
        // the result is 2, whatever payAccount is. With canUseBalance false and payAccount true it
        // is CHANNEL_ACCOUNT (0). A null data or gradeView gives NO_CACHE_ACCOUNT (4). gradeNum is
        // returned as is.
        if (data != null && data.gradeView != null) {
            if (data.gradeView.canUseBalance) {
                level = data.gradeView.gradeNum;
            } else if (data.gradeView.payAccount) {
                level = Constant.CHANNEL_ACCOUNT;
            } else {
                level = Constant.NO_IDENTITY_ACCOUNT;
            }
        } else {
            level = Constant.NO_CACHE_ACCOUNT;
        }

        return level;
    }
}
