/*
 * Opens the system dialer prefilled with a number. If no app can handle the dial intent, or
 * starting it throws, a toast is shown instead.
 */
package com.netease.epay.sdk.klvc.rephone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.klvc.R;

import java.util.List;

public class JumpUtil {

    public static void gotoDial(Context context, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // NEW_TASK lets startActivity work when the given context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isIntentAvailable(context, intent)) {
                context.startActivity(intent);
            } else {
                ToastUtil.show(context, context.getString(R.string.klpsdk_device_does_not_support_dial_up_label));
            }
        } catch (Exception e) {
            ToastUtil.show(context, context.getString(R.string.klpsdk_device_does_not_support_dial_up_label));
        }

    }

    static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // Only activities in the default category are counted, since those are what startActivity
        // resolves against; an empty list means there is no dialer.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
