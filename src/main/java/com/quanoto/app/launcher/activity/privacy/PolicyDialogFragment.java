/*
 * Shows a privacy-consent dialog that the user cannot cancel, with agreement links in its text
 * that open through an ACTION_VIEW intent. onCreateView records when the view was built, and the
 * agree button reads that time to measure how long the dialog was shown. Agreeing stores the
 * consent, dismisses the dialog and posts a message with mWhat 124 carrying the host activity.
 * Declining dismisses the dialog and kills every process of the package. Both buttons clear the
 * link listener held by the shared LinkDialog instance.
 */
package com.quanoto.app.launcher.activity.privacy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quanoto.base.msg.QuanotoMessage;

import app.util.ProcessUtils;

import de.greenrobot.event.EventBus;

import privacy.PrivacyState;

import onelink.facade.OneTraceHelper;

import app.dialog.LinkDialog;

public class PolicyDialogFragment extends DialogFragment {
    /**
     * Uptime in milliseconds when the view was created, read later by the agree handler.
     */
    private long dialogTimeStart;

    /**
     * Last measured display time in milliseconds, written on agree and readable from anywhere; it
     * stays 0 until the user agrees.
     */
    public static long SPrivacyDialogDuration = 0;

    public static void show(FragmentManager manager) {
        PolicyDialogFragment dialog = new PolicyDialogFragment();
        // Non-cancelable at the fragment level so neither back nor an outside touch dismisses it;
        // it is shown under the tag "policy_dialog".
        dialog.setCancelable(false);
        dialog.show(manager, "policy_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        // A white window background replaces the default dialog window background.
        mDialog.getWindow().setBackgroundDrawable(colorDrawable);
        return mDialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogTimeStart = SystemClock.uptimeMillis();
        // requestFeature must run before the dialog gets its content view, which DialogFragment
        // sets only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_privacy_tips, null);
        ((TextView)rootView.findViewById(R.id.tvTitle)).setText("个人信息保护提示");
        TextView content = rootView.findViewById(R.id.tvContent);
        // LinkDialog is a shared instance used as the text's movement method, so the listener set
        // here stays on it until a button clears it.
        LinkDialog linkDialog = LinkDialog.getInstance();
        linkDialog.setLinkListener(new LinkDialog.LinkClickListener() {

            @Override
            public void onLinkClick(CharSequence charSequence, CharSequence linkAddress) {
                // Any failure, for example no activity able to handle the URI or a detached
                // fragment, ends in a short error toast instead of a crash.
                try {
                    Uri uri = Uri.parse(linkAddress.toString());
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(uri);
                    getActivity().startActivity(it);
                } catch (Throwable therr) {
                    Toast.makeText(getContext(), "未知错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        content.setMovementMethod(linkDialog);

        // The two URLs fill the placeholders of the string resource; Html.fromHtml turns its
        // anchors into link spans that the movement method makes clickable.
        content.setText(Html.fromHtml(getString(R.string.app_welcome_string,
            "https://terms.example/legal/agreement-1.html",
            "https://terms.example/legal/agreement-2.html")));
        rootView.findViewById(R.id.btnAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the view was created at uptime 5000 and the click comes at 8200, giving
                // 3200, which is stored and sent as "3200".
                long dialogDuration = SystemClock.uptimeMillis() - dialogTimeStart;
                SPrivacyDialogDuration = dialogDuration;
                if ( dialogDuration > 0) {
                    OneTraceHelper.putExtra("dialogTime", String.valueOf(dialogDuration));
                }
                linkDialog.setLinkListener(null);
                // Consent is stored before the dialog is dismissed and before the startup message
                // goes out, so subscribers already see the agreed state.
                PrivacyState.getInstance().agree();
                dismissAllowingStateLoss();

                //正常启动
                QuanotoMessage msg = new QuanotoMessage();
                msg.mWhat = 124;
                msg.mObj = getActivity();
                // This is a plain, non-sticky post, so only subscribers registered at this moment
                // receive it.
                EventBus.getDefault().post(msg);
            }
        });
        rootView.findViewById(R.id.btnDisagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkDialog.setLinkListener(null);
                dismissAllowingStateLoss();
                // Runs after the dismiss, ending every process of the package instead of
                // continuing startup.
                ProcessUtils.killAllPackageProcesses();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
