/*
 * Shows help text for when a verification SMS does not arrive, choosing the text from the
 * arguments set by one of two factory methods. onCreateView shows a caller-supplied string if
 * there is one; otherwise it picks a preset message by type. For two types it makes part of that
 * message a clickable span, which either routes to phone-number change or opens a web page. The
 * confirm button dismisses the fragment, and onStart sizes the dialog window; phoneNum comes from
 * the arguments and may be replaced when the link is tapped.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.util.EpayClickableSpan;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

/**
 * 收不到短信的提示页面
 */

public class NoSmsFragment extends SdkFragment implements View.OnClickListener {
    /**
     * These values are stored under the "type" argument and select the message branch in
     * onCreateView.
     */
    public static final int TYPE_EPAYSEND = 1;  //支付通道
    public static final int TYPE_BANKSEND = 2;  //银行卡预留
    public static final int TYPE_URSSMS = 3;
    public static final int TYPE_EPAYSEND_WITHOUT_MODFIY_PHONE = 4;  //支付通道，但是无法修改手机号
    public static final int TYPE_NEW_PHONE_NUM = 5;  //绑新手机号


    /**
     * The message fields are built when each instance is constructed, so the appended service
     * phone is whatever BaseData returns at that moment.
     */
    private final String BANK_SEND_TEXT = "1.请确认当前是否为银行预留手机号\n" +
            "2.请检查短信是否被手机安全软件拦截\n" +
            "3.若预留手机已停用，请联系银行客服\n" +
            "4.若您已联系银行更换手机号码，请重新绑定该银行卡再使用\n" +
            "5.获取更多帮助，请拨打客服电话\n" + BaseData.getSerivcePhone();

    /**
     * The span end in onCreateView is start + 4, which matches the four characters of this link
     * word.
     */
    private final String MODIFY_RIGHT_NOW = "前往修改";
    private final String NOT_BANK_SEND_TEXT_PATTERN = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请至示例支付APP「我的」-「设置」-「安全设置」页面更换手机号码\n" +
            "3.获取更多帮助，请拨打客服电话\n" + BaseData.getSerivcePhone();

    /**
     * The %s is filled with MODIFY_RIGHT_NOW, which puts the link word at the end of the second
     * line.
     */
    private final String NOT_BANK_SEND_TEXT_PATTERN_NO_MODIFY_PHONE = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请%s\n" +
            "3.获取更多帮助，请拨打客服电话\n" + BaseData.getSerivcePhone();

    private final String CBG_SE_MOBILE_TEXT_PATTERN = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.若手机已停用，请至当前示例商城APP-我的钱包-安全设置中修改安全手机号即可更换为最新的手机号码\n" +
            "3.获取更多帮助，请拨打客服电话\n" + BaseData.getSerivcePhone();

    public static final String URSSMS_TEXT_PATTERN = "1.请确认当前是否在使用该手机号\n" +
            "2.请检查短信是否被手机安全软件拦截\n" +
            "3.若手机号已停用，请进入示例账号中信更换手机号，前往更换";

    private final String NEW_PHONE_WARMING = "1.请检查短信是否被手机安全软件拦截\n" +
            "2.请确保手机未欠费\n" +
            "3.若该手机号验证短信获取不到，请重新绑定手机号";

    /**
     * Used for the preset messages; phoneNum may be null, in which case a tap on the modify link
     * falls back to the account mobile.
     */
    public static NoSmsFragment getInstance(int type,String phoneNum) {
        NoSmsFragment fragment = new NoSmsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("phoneNum", phoneNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Keep
    public static NoSmsFragment getInstance(String content) {
        NoSmsFragment fragment = new NoSmsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String phoneNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.epaysdk_frag_no_sms, null);
        TextView tv = (TextView) mView.findViewById(R.id.tvContent);
        String content = null;
        // The default of 1 applies only when there are no arguments; if arguments exist without
        // "type", getInt returns 0, no branch matches, and the layout's own text stays.
        int type = 1;
        if (getArguments() != null) {
            content = getArguments().getString("content");
            type = getArguments().getInt("type");
            phoneNum = getArguments().getString("phoneNum");
        }
        if (!TextUtils.isEmpty(content)) {
            tv.setText(content);
        } else {
            if (type == TYPE_BANKSEND) {
                // Only the bank-reserved case shows the extra hint view.
                mView.findViewById(R.id.tvHint).setVisibility(View.VISIBLE);
                tv.setText(BANK_SEND_TEXT);
            } else if (type == TYPE_EPAYSEND || type == TYPE_EPAYSEND_WITHOUT_MODFIY_PHONE) {
                // Changing the phone is offered only when a controller is registered under
                // "modifyPhone".
                boolean canModifyPhone = ControllerRouter.getController("modifyPhone") != null;
                // Channel-wallet logins get their own fixed text, and this check comes first, so
                // it wins even when changing the phone is possible.
                if (BaseData.getBus() != null && BaseData.getBus().getUserLoginType() == UserCredentialsInternal.LoginType.CHANNELWALLET) {
                    tv.setText(CBG_SE_MOBILE_TEXT_PATTERN);
                } else if (!canModifyPhone || type == TYPE_EPAYSEND_WITHOUT_MODFIY_PHONE) {
                    tv.setText(NOT_BANK_SEND_TEXT_PATTERN);
                } else {
                    String html = String.format(NOT_BANK_SEND_TEXT_PATTERN_NO_MODIFY_PHONE, MODIFY_RIGHT_NOW);
                    int start = html.indexOf(MODIFY_RIGHT_NOW);
                    SpannableString clickableHtml = new SpannableString(html);
                    clickableHtml.setSpan(new EpayClickableSpan(false, getResources().getColor(R.color.epaysdk_link)) {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View widget) {
                            ClickTracker.trackClick(widget);
                            JSONObject params = new JSONObject();
                            // The fallback is written back into the field, so later taps reuse it.
                            if (TextUtils.isEmpty(phoneNum)) {
                                phoneNum = BaseData.accountMobile;
                            }
                            LogicUtil.jsonPut(params, "verifyPhone", phoneNum);
                            ControllerRouter.route("modifyPhone", getContext(), params, new ControllerCallback() {
                                @Override
                                public void dealResult(ControllerResult controllerResult) {
                                    // Whatever result the route reports, the SDK flow is ended as
                                    // failed with code -100.
                                    SdkExitKeeper.callExitFailed("-100", "用户手动退出该业务");
                                }
                            });
                        }
                    }, start, start + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(clickableHtml);
                }
            } else if (type == TYPE_URSSMS) {
                // The span starts just after the last full-width comma and runs to the end,
                // covering the trailing phrase; EXCLUSIVE_INCLUSIVE means text appended at the end
                // would join the link.
                int index = URSSMS_TEXT_PATTERN.lastIndexOf("，");
                SpannableString clickableHtml = new SpannableString(URSSMS_TEXT_PATTERN);
                clickableHtml.setSpan(new EpayClickableSpan(false, getResources().getColor(R.color.epaysdk_link)) {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View widget) {
                        ClickTracker.trackClick(widget);
                        WebViewActivity.launch(getContext(), "https://m.reg.example");
                    }
                }, index + 1, URSSMS_TEXT_PATTERN.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv.setText(clickableHtml);
            } else if (type == TYPE_NEW_PHONE_NUM) {
                tv.setText(NEW_PHONE_WARMING);
            }
        }
        // Without LinkMovementMethod, the ClickableSpans set above would not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Removes link underlines and applies the link colour to all links, including spans in
        // caller-supplied content.
        UiUtil.stripUnderLineFromTextViewLinks(tv, getResources().getColor(R.color.epaysdk_link));
        mView.findViewById(R.id.btn_nosms_confirm_c).setOnClickListener(this);
        return mView;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.btn_nosms_confirm_c) {
            // State loss is allowed, so a dismiss after the state has been saved does not throw.
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Applies only when the fragment is shown as a dialog; the view was inflated with a null
        // root, so the width is fixed here at 300dp, with the height wrapping the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(UiUtil.dp2px(getContext(), 300),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
