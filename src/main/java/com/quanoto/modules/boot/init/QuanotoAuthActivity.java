/*
 * Acts as an invisible trampoline for an incoming deep-link URI. canOpenUrl checks the URI step by
 * step and, if it passes, opens WebviewActivity with the target URL, appending appid and scope
 * when present. If any check fails, MainActivity is opened instead. The activity always finishes
 * itself, and each outcome is tracked through dot.
 */
package com.quanoto.modules.boot.init;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.MonitorAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.webview.WebviewActivity;
import app.log2.ErrorReporter;
import app.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class QuanotoAuthActivity extends BaseActivity {
    static {
        ReportUtil.addClassCallTime(-1492261044);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches end in finish, so the activity never stays on screen; a failed check falls
        // back to the main page.
        if (!canOpenUrl()) {
            Router.from(this).to(MainActivity.class).start();
        }
        finish();
    }

    /**
     * Checks run in order: URI present, scheme match, action equals "1", non-empty openurl. The
     * first failing check is tracked with its name and value; for example, action=2 tracks
     * ("fail","action","2") and returns false.
     */
    private boolean canOpenUrl() {
        try {
            Intent intent = getIntent();
            if (intent == null || intent.getData() == null) {
                dot("fail", "URI", null);
                return false;
            }
            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            if (!"kaolaauth".equals(scheme)) {
                dot("fail", "scheme", scheme);
                return false;
            }
            String action = uri.getQueryParameter("action");
            if (!"1".equals(action)) {
                dot("fail", "action", action);
                return false;
            }
            String openUrl = uri.getQueryParameter("openurl");
            if (TextUtils.isEmpty(openUrl)) {
                dot("fail", "openUrl", openUrl);
                return false;
            }
            String appId = uri.getQueryParameter("appid");
            // appid and scope are appended only when non-empty, so a URI without them opens
            // openurl unchanged apart from what appendParams does with an empty map.
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(appId)) {
                params.put("appid", appId);
            }
            String scope = uri.getQueryParameter("scope");
            if (!TextUtils.isEmpty(scope)) {
                params.put("scope", scope);
            }
            String url = UrlUtils.appendParams(openUrl, params);
            // The URL with parameters appended must pass both UrlUtils checks before the web page
            // is opened.
            if (UrlUtils.isValidUrl(url) && UrlUtils.isAppHost(url)) {
                Router.from(this).to(WebviewActivity.class).putExtra("web_activity_url", url).start();
                dot("success", "URL", url);
                return true;
            }
            dot("fail", "URL", url);
            return false;
        } catch (Exception e) {
            ErrorReporter.report(e);
            dot("fail", "Exception", e.getMessage());
        }
        return false;
    }

    /**
     * Builds one MonitorAction tagged with this class name, the action type, the check id and the
     * observed value, then hands it to TrackHelper.
     */
    private void dot(String actionType, String id, String status) {
        TrackHelper.trackAction(this, new MonitorAction().startBuild().buildCurrentPage(getClass().getName()).buildActionType(actionType).buildID(id).buildStatus(status).commit());
    }
}
