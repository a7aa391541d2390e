package com.quanoto.modules.account.common.dot;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackReporter;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.account.newlogin.model.AccountCacheModel;

/**
 * Dots of the new sign-in forms.
 */
public final class AccountDotHelper2 {

    public static final AccountDotHelper2 INSTANCE = new AccountDotHelper2();

    private AccountDotHelper2() {
    }

    /** The click on "get code" of the phone sign-in form. */
    public static void dotGetSmsCode(Context context) {
        AccountDotTracker.trackFetchCode(context);
    }

    /** A sign-in button whose clicks the click tracking records. */
    public static void trackClickView(View view) {
        ClickTracker.trackView(view);
    }

    /** The dot position of a sign-in way: its login type and its pass type. */
    public static String getDotCode(int loginType, int passType) {
        return loginType + "_" + passType;
    }

    /** The sign-in was given up (the page closed without a sign-in); the position, when given, says where. */
    public static void reportCancel(Context context, String position) {
        TrackReporter.track(context, new ClickAction().startBuild().buildActionType("点击").buildZone("取消登录")
                .buildPosition(position).commit());
    }

    private static void click(Context context, String zone, String position) {
        TrackReporter.track(context, new ClickAction().startBuild().buildActionType("点击").buildZone(zone)
                .buildPosition(position).commit());
    }

    /** The close icon of the new sign-in page. */
    public static void trackCloseClick(Context context) {
        click(context, "关闭", null);
    }

    /** The close icon of the new sign-in page was shown. */
    public static void trackViewExposure(View view) {
        ExposureTracker.bindExposure(view, "关闭", null, null);
    }

    /** The "other ways" row was opened or folded. */
    public static void trackMoreLoginToggle(Context context, boolean expanded) {
        click(context, "其他登录方式", expanded ? "展开" : "收起");
    }

    /** A third-party way of the "other ways" row. */
    public static void trackThirdLoginClick(Context context) {
        click(context, "第三方登录", null);
    }

    /** The statistics page id of the new sign-in page: the login type of the last sign-in, 0 without one. */
    public static String getStatisticId(AccountCacheModel accountCache) {
        return String.valueOf(accountCache == null ? 0 : accountCache.getLoginType());
    }

    /** The sign-in button of a form was shown. */
    public static void trackExposure(View view) {
        ExposureTracker.bindExposure(view, "登录", null, null);
    }

    /** The sign-in button of a form. */
    public static void trackLogin(Context context) {
        click(context, "登录", null);
    }

    /** The button of the last third-party sign-in. */
    public static void dotThirdLoginClick(Context context) {
        click(context, "一键登录", null);
    }

    /** The button of the last third-party sign-in was shown. */
    public static void dotThirdLoginExposure(View view) {
        ExposureTracker.bindExposure(view, "一键登录", null, null);
    }

    /** The "get code" button of the phone form was shown. */
    public static void bindFetchCodeTrack(View view) {
        ExposureTracker.bindExposure(view, "获取验证码", null, null);
    }

    /** The phone form switched to the code sign-in. */
    public static void trackSmsLogin(Context context) {
        click(context, "验证码登录", null);
    }

    /** The phone form switched to the password sign-in. */
    public static void trackPwdLogin(Context context) {
        click(context, "密码登录", null);
    }

    /** The switch link of the phone form was shown; its position says which way it offers. */
    public static void bindSwitchTrack(View view, boolean passwordShown) {
        ExposureTracker.bindExposure(view, "切换登录方式", passwordShown ? "验证码登录" : "密码登录", null);
    }
}
