package com.quanoto.base.util.phone.call;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone calls: the dialer opens with the number, the user places the call.
 */
public final class CallUtils {

    private CallUtils() {
    }

    public static void callPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
