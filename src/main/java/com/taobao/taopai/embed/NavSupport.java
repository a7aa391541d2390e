/*
 * Static navigation entry points that forward to TPAdapterInstance.mNavAdapter. The open methods
 * quietly do nothing when no adapter is set, while navigation dereferences the field directly and
 * throws if it is unset. getInstance constructs a TPNavAdapter and returns null if construction
 * throws.
 */
package com.taobao.taopai.embed;

import android.app.Activity;
import android.content.Context;

import com.taobao.taopai.adapter.TPNavAdapter;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

public class NavSupport {

    public static ITPNavAdapter navigation(Context context) {
        return TPAdapterInstance.mNavAdapter.navigation(context);
    }

    public static void openPage(Context context, String url) {
        // The field is read once into a final local so the null check and the call use the same
        // instance even if the field is reassigned in between.
        final ITPNavAdapter adapter = TPAdapterInstance.mNavAdapter;
        if (adapter != null) {
            adapter.openPage(context, url);
        }
    }

    public static void openPageForResult(Activity activity, String url, int requestCode) {
        final ITPNavAdapter adapter = TPAdapterInstance.mNavAdapter;
        if (adapter != null) {
            adapter.openPageForResult(activity, url, requestCode);
        }
    }

    public static void openH5Page(Context context, String webViewUrl) {
        final ITPNavAdapter adapter = TPAdapterInstance.mNavAdapter;
        if (adapter != null) {
            adapter.openH5Page(context, webViewUrl);
        }
    }

    public static ITPNavAdapter getInstance() {
        try {
            return new TPNavAdapter();
        } catch (Throwable e) {
            // DO NOTHING
        }
        return null;
    }
}
