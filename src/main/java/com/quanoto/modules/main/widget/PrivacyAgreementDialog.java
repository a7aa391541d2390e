/*
 * Decides whether the stored privacy-agreement version is newer than the one last accepted, and
 * shows a non-cancelable dialog asking for acceptance. The dialog appears only when a description
 * and a link are both stored in preferences. Either button records the current version as accepted
 * and dismisses the dialog.
 */
package com.quanoto.modules.main.widget;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;

import app.util.DensityUtils;
import app.util.PreferenceUtils;

import router.RouterInitializer;

import dialog.BaseDialog;
import dialog.LinkTextMovementHelper;

import app.track2.PageTracker;

public class PrivacyAgreementDialog {

    /**
     * Both values default to 0, so with nothing stored this is false; a stored version 3 against
     * an accepted 2 gives true.
     */
    public static boolean needPrivacyUpdate() {
        return PreferenceUtils.getInt("PRIVACY_AGREEMENT_VERSION", 0)
                > PreferenceUtils.getInt("LastUserAgreePrivacyVersion", 0);
    }

    public static BaseDialog showPrivacyDialog(final BaseActivity activity) {
        final BaseDialog dialog = new BaseDialog(activity, R.style.z6);
        dialog.setContentView(R.layout.k4);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.bzc)).setText(R.string.asi);

        TextView tv = (TextView) dialog.findViewById(R.id.bzb);
        // Caps the text at two thirds of the usable height with integer division, so 1000 becomes
        // 1000 - 333 = 667.
        tv.setMaxHeight(DensityUtils.getUsableHeight(activity) - DensityUtils.getUsableHeight(activity) / 3);
        LinkTextMovementHelper movementHelper = LinkTextMovementHelper.getInstance();
        // Links open through the router with the link text as URL. Each button clears this
        // listener, and so does the path that shows nothing, so the helper from getInstance stops
        // routing to this activity.
        movementHelper.linkClickListener = new LinkTextMovementHelper.LinkClickListener() {
            @Override
            public void onLinkClick(CharSequence text, CharSequence linkText) {
                RouterInitializer.createRouter(activity).setUrl(linkText.toString()).start();
            }
        };
        final LinkTextMovementHelper finalMovementHelper = movementHelper;

        tv.setMovementMethod(movementHelper);
        String des = PreferenceUtils.getString("PRIVACY_AGREEMENT_DES", "");
        String link = PreferenceUtils.getString("PRIVACY_AGREEMENT_LINK", "");
        // The stored link only decides whether to show anything, and only the description is
        // formatted into the text; a null return means no dialog was shown.
        if (!TextUtils.isEmpty(des) && !TextUtils.isEmpty(link)) {
            tv.setText(Html.fromHtml(String.format(activity.getString(R.string.ash), des)));

            dialog.findViewById(R.id.bz9).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the published version makes needPrivacyUpdate false until a higher
                    // version is stored.
                    PreferenceUtils.putInt("LastUserAgreePrivacyVersion",
                            PreferenceUtils.getInt("PRIVACY_AGREEMENT_VERSION", 0));
                    dialog.dismiss();
                    finalMovementHelper.linkClickListener = null;
                    PageTracker.trackDotClick(activity, "privacy_policy_update_popup", "1");
                }
            });

            dialog.findViewById(R.id.bza).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceRegistry.getService(AccountService.class).removeLoginSuccessListener(null);
                    // Like the other button, this records the version as accepted and dismisses,
                    // but sends no click tracking.
                    PreferenceUtils.putInt("LastUserAgreePrivacyVersion",
                            PreferenceUtils.getInt("PRIVACY_AGREEMENT_VERSION", 0));
                    dialog.dismiss();
                    finalMovementHelper.linkClickListener = null;
                }
            });

            dialog.show();
            PageTracker.trackDotEventSimple(activity, "privacy_policy_update_popup", "1");
            return dialog;
        }
        finalMovementHelper.linkClickListener = null;
        return null;
    }
}
