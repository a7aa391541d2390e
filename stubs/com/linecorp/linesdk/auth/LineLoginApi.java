// Stand-in for the LINE SDK's login entry (not served by the registry). There is no LINE app and no
// LINE login page here: the login intent names an action nothing handles, and any result read back is
// an internal error.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

public final class LineLoginApi {

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent("com.linecorp.linesdk.auth.LOGIN").putExtra("channelId", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                new LineApiError("LINE login is not available"));
    }
}
