/*
 * Decides whether a scanned URL's host falls under an allowed domain list. It also recognises the
 * evnelor scheme, records tracking dots on the scanner activity and shows the scanner's
 * notification dialogs. The allowed list is loaded in the constructor from the config service,
 * falling back to a bundled string array. isWhiteListedUrl compares host suffixes against that
 * list. recordDot does the tracking for the other methods: it writes attributes on the activity's
 * dot builder and fires a click dot, but only for a QrCodeActivity. Each dialog helper dismisses
 * any open dialogs before building its own.
 */
package com.quanoto.modules.qrcode.decode;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.annotation.NotProguard;
import app.util.AppContextHolder;
import account.ServiceRegistry;
import app.config.ConfigService;
import com.quanoto.base.util.StringUtils;
import app.util.UrlUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.qrcode.QrCodeActivity;
import com.quanoto.qrcode.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class DecodeManager {
    /**
     * Domain suffixes that a scanned host may end with; only the constructor assigns it.
     */
    private List<String> whiteList;

    static {
        ReportUtil.addClassCallTime(-2038266584);
    }

    public DecodeManager() {
        if (CollectionUtils.isEmpty(whiteList)) {
            WhiteListConfig whiteListConfig = ServiceRegistry.getService(ConfigService.class).getConfig(WhiteListConfig.class);
            whiteList = whiteListConfig.whiteListForQRScaner;
            if (CollectionUtils.isEmpty(whiteList)) {
                // Used when the config service supplies no entries; Arrays.asList gives a
                // fixed-size view, so the list can't be added to later.
                whiteList = Arrays.asList(AppContextHolder.sApplication.getResources().getStringArray(R.array.qr_code_white_list));
            }
        }
    }

    public final boolean isWhiteListedUrl(BaseActivity baseActivity, String text) {
        boolean isWhiteListed;
        // With no entries loaded, filtering is off and every URL counts as allowed.
        if (CollectionUtils.isEmpty(whiteList)) {
            isWhiteListed = true;
        } else {
            isWhiteListed = false;
            try {
                String decodedUrl = UrlUtils.decodeUrl(text);
                // A string that URL cannot parse goes to the catch below and counts as not
                // allowed.
                String host = new URL(decodedUrl).getHost();
                // Leading dot lets entries such as ".domain" match the bare domain as well
                if (!host.startsWith(".")) {
                    host = "." + host;
                }
                for (String suffix : whiteList) {
                    // Matching on a dot boundary means the host ".pay.shop.com" matches the entry
                    // ".shop.com", but ".evilshop.com" does not, because its last nine characters
                    // are "lshop.com".
                    if (host.endsWith(UrlUtils.ensureDotPrefix(suffix))) {
                        isWhiteListed = true;
                        break;
                    }
                }
                // Rejected hosts return here, before any tracking dot is recorded.
                if (!isWhiteListed) {
                    return false;
                }
                // Allowed hosts also get a tracking dot that carries the decoded URL as nextUrl.
                if (host.contains(".store.example")) {
                    recordDot(baseActivity, "", decodedUrl);
                } else if (host.contains("")) {
                    recordDot(baseActivity, "", decodedUrl);
                }
            } catch (MalformedURLException e) {
                isWhiteListed = false;
            }
        }
        return isWhiteListed;
    }

    /**
     * True only when the parsed scheme equals evnelor, ignoring case; blank input, or any
     * exception from parsing, gives false.
     */
    public static boolean isEvneLorScheme(String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        try {
            return "evnelor".equalsIgnoreCase(Uri.parse(url).getScheme());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidLink(String url) {
        // Blank input is rejected before the pattern is compiled and matched.
        return !StringUtils.isBlank(url) && Pattern.compile("").matcher(url).matches();
    }

    public static void trackScan(BaseActivity baseActivity, String str) {
        // Records a dot with the given content and no nextUrl.
        recordDot(baseActivity, str, null);
    }

    /**
     * Other activity types get nothing. nextUrl goes into the attribute map only when it is
     * non-empty.
     */
    private static void recordDot(BaseActivity baseActivity, String content, String nextUrl) {
        if (baseActivity instanceof QrCodeActivity) {
            baseActivity.baseDotBuilder.attributeMap.put("actionType", "");
            baseActivity.baseDotBuilder.attributeMap.put("zone", "");
            baseActivity.baseDotBuilder.attributeMap.put("content", content);
            if (!TextUtils.isEmpty(nextUrl)) {
                baseActivity.baseDotBuilder.attributeMap.put("nextUrl", nextUrl);
            }
            baseActivity.baseDotBuilder.clickDot(baseActivity.getStatisticPageType());
        }
    }

    public static void showCameraNotOpenDialog(Context context) {
        // Closes open dialogs first, then shows a notice that can't be cancelled and has no click
        // listener.
        DialogUtils.dismissAll();
        DialogUtils.newDialog(context, context.getString(R.string.qr_code_notification), (CharSequence) context.getString(R.string.qr_code_camera_not_open), (DialogCallbacks.DialogClickListener) null).setCancelable(false).show();
    }

    public final void showExternalLinkDialog(BaseActivity baseActivity, String url, DialogCallbacks.DialogClickListener cancelListener) {
        // Records a dot for the URL, then asks the user to confirm. The positive button gets a
        // ConfirmClickListener built from this manager, the activity and the URL, and
        // cancelListener handles the negative button.
        recordDot(baseActivity, "", url);
        DialogUtils.dismissAll();
        DialogUtils.newDialog((Context) baseActivity, (CharSequence) baseActivity.getString(R.string.qr_code_notification), (CharSequence) baseActivity.getString(R.string.qr_code_link_not_from_quanoto), baseActivity.getString(R.string.qr_code_negative_button_cancel), baseActivity.getString(R.string.qr_code_positive_button_confirm)).setNegativeListener(cancelListener).setPositiveButtonListener(new ConfirmClickListener(this, baseActivity, url)).show();
    }

    private static class WhiteListConfig implements NotProguard {
        /**
         * Remote whitelist entries; the constructor treats an empty value the same as a missing
         * one.
         */
        public ArrayList<String> whiteListForQRScaner;

        static {
            ReportUtil.addClassCallTime(-1593435411);
            ReportUtil.addClassCallTime(-2024340230);
        }
    }

    public static void showErrorDialog(BaseActivity baseActivity, int messageResId) {
        // Records a scan dot, then shows an error that can't be cancelled, with its text taken
        // from messageResId.
        trackScan(baseActivity, "");
        DialogUtils.dismissAll();
        DialogUtils.newDialog((Context) baseActivity, baseActivity.getString(R.string.qr_code_notification), (CharSequence) baseActivity.getString(messageResId), "", (DialogCallbacks.DialogClickListener) null).setCancelable(false).show();
    }
}
