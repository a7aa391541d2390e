/*
 * Shows a modal privacy prompt whose body is HTML built from a string resource filled with two
 * policy URLs, with its links routed to the login activity. Only one static DialogBuilder is kept,
 * so a new call first closes any prompt still on screen. Both buttons report to the given
 * IPrivacyButton, then dismiss the prompt, clear the static field and detach the link listener
 * from the shared LinkDialog.
 */
package com.ali.user.mobile.login.ui.kaola.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;

import app.dialog.DialogBuilder;
import app.dialog.LinkDialog;

public class QuanotoPrivacyDialog {
    /**
     * Shared across calls and set back to null once a button has closed the prompt.
     */
    private static DialogBuilder dialog;

    public static void show(final Activity activity, final IPrivacyButton privacyButtonListener){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new DialogBuilder(activity, R.style.AliuserPrivacyDialog);
        dialog.setContentView(R.layout.quanoto_privacy_dialog);
        // 设置弹窗点击外部区域是否关闭弹窗
        dialog.setCanceledOnTouchOutside(false);
        // 设置弹窗是否可以通过back键取消
        dialog.setCancelable(false);
        TextView tvTitle = dialog.findViewById(R.id.common_dialog_title);
        tvTitle.setText("个人信息保护提示");
        TextView content = dialog.findViewById(R.id.common_dialog_content);
        // LinkDialog is a shared instance, so this listener, which captures the activity, stays
        // reachable until a button clears it.
        LinkDialog linkMovementMethod = LinkDialog.getInstance();
        linkMovementMethod.setLinkListener(new LinkDialog.LinkClickListener() {
            @Override
            public void onLinkClick(CharSequence text, CharSequence link) {
                // Links open only when the host is KaolaLoginActivity and the link is non-empty;
                // in any other case a tap does nothing.
                if (activity instanceof KaolaLoginActivity) {
                    if (!TextUtils.isEmpty(link)) {
                        ((KaolaLoginActivity) activity).openProtocolUrl(link.toString());
                    }
                }
            }
        });
        content.setMovementMethod(linkMovementMethod);
        final String serviceUrl = "https://terms.example/legal/service-agreement.html";
        final String privacyUrl = "https://terms.example/legal/privacy-policy.html";
        // The two URLs fill the format arguments of the resource, and the result is parsed as HTML
        // so the link movement method can open them.
        content.setText(Html.fromHtml(activity.getString(R.string.aliuser_privacy_dialog_content, serviceUrl, privacyUrl)));
        dialog.findViewById(R.id.common_dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyButtonListener != null){
                    privacyButtonListener.onAcceptClick();
                }
                dialog.dismiss();
                dialog = null;
                LinkDialog.getInstance().setLinkListener(null);
            }
        });
        dialog.findViewById(R.id.common_dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyButtonListener != null){
                    privacyButtonListener.onCancelClick();
                }
                dialog.dismiss();
                dialog = null;
                LinkDialog.getInstance().setLinkListener(null);
            }
        });
        dialog.show();
    }
}
