/*
 * Handles openNewPageAndCloseCurrent. It reads url, animated and closeCurrentPage from the params,
 * routes to the url through Router, and optionally finishes the calling page afterwards. Errors,
 * including null params, are logged rather than thrown.
 */
package com.quanoto.modules.weex.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ActivityStack;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import app.log2.ErrorReporter;
import net.melsatia.ContextJsonCallback;

public class OpenNewPageAndCloseCurrentObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-452315627);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            String url = params.getString("url");
            String animated = params.getString("animated");
            String closeCurrent = params.getString("closeCurrentPage");
            // Animation stays on when animated is missing, empty or "true" in any case. For
            // example, "false" or "0" turn it off.
            boolean aniFlag = TextUtils.isEmpty(animated)
                    || animated.equalsIgnoreCase("true");
            RouterBuilder mRequest = Router.with(context).url(url);
            if (!aniFlag) {
                // Set only when animation is off; otherwise the builder is started with its
                // default transition.
                mRequest.anim(0, 0);
            }
            mRequest.start();
            // Runs after start(), so the new page is launched from the current one before that
            // page is finished. Only a case-insensitive "true" closes it.
            if (closeCurrent != null
                    && closeCurrent.equalsIgnoreCase("true")) {
                ActivityStack.finish(context);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "openNewPageAndCloseCurrent";
    }
}
