package com.quanoto.modules.account.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.core.center.router.ActivityRouter;

import about.AboutHelper;

/**
 * The account pages' agreement and protocol links.
 */
public class AccountProtocols {

    /** The service agreement that the sign-in pages' privacy dialog links to. */
    static final String SERVICE_AGREEMENT_URL = "https://terms.example/legal/service-agreement.html";

    /**
     * The agreement line of the sign-in and bind pages: the service agreement and the privacy policy, as links
     * that {@code LinkClickableTextView} opens through {@link #openProtocol}.
     */
    public static String getProtocolText() {
        return "已阅读并同意<a href=\"" + SERVICE_AGREEMENT_URL + "\">《服务协议》</a>和<a href=\""
                + AboutHelper.PRIVACY_POLICY_URL + "\">《隐私政策》</a>";
    }

    /** The agreement line of the register page: the same two links. */
    public static String getRegisterAgreementText() {
        return getProtocolText();
    }

    /** The hint of the register page after too many codes: sign in with a third-party account. */
    public static String getThirdPartyLoginHint() {
        return "收不到验证码？试试使用第三方帐号直接登录。";
    }

    /** The text of the register page's privacy dialog: the two links to read before registering. */
    public static String getPolicyDialogText() {
        return "请阅读" + getProtocolText().substring("已阅读并同意".length()) + "，同意后进行注册";
    }

    /** The agreement line under the button of the last third-party sign-in. */
    public static String getThirdLoginProtocolText() {
        return getProtocolText();
    }

    /**
     * The agreement line shown again once the privacy dialog was agreed to; the tree gives one line for every
     * sign-in way, with or without a last sign-in.
     */
    public static String getPrivacyProtocolText(boolean hasRecord) {
        return getProtocolText();
    }

    /** As {@link #getPrivacyProtocolText}, for the user agreement. */
    public static String getUserProtocolText(boolean hasRecord) {
        return getProtocolText();
    }

    /** The agreement line of the phone form for a known phone. */
    public static String getLoginProtocol() {
        return getProtocolText();
    }

    /** The agreement line of the phone form when the phone may be new: its sign-in registers it. */
    public static String getLoginWithRegisterProtocol() {
        return "未注册的手机号验证后将自动注册，" + getProtocolText();
    }

    /** Opens a protocol link of an account page through the router. */
    public static void openProtocol(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        ActivityRouter.with(context).url(url).start();
    }
}
