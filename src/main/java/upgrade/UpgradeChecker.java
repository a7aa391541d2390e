/*
 * Sends one request for the application info, tagged with the current version name, and keeps only
 * its appVersion part. The parser turns that nested JSON string into an Upgrade, or null when it
 * is missing or empty. The success callback hands the result to Upgrade.serializeData, and errors
 * are dropped.
 */
package upgrade;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.spring.model.app.Upgrade;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.net.json.QuanotoJsonParser;

/**
 * Asks the app-info endpoint for the latest version and stores what it offers, the way the start's
 * app-info parse does, so that the settings and main pages see the new version.
 */
public class UpgradeChecker {

    public static void checkUpgrade() {
        Map<String, String> params = new HashMap<>();
        params.put("initial", "1");
        params.put("version", AppInfo.getVersionName());
        RequestBuilder<Upgrade> request = new RequestBuilder<>();
        request.setPath("/api/application");
        request.setParams(params);
        request.setParser(new QuanotoJsonParser<Upgrade>() {
            @Override
            public Upgrade onSimpleParse(String body) throws Exception {
                // optString with a default of "" means a body without appVersion does not throw
                // here; only a body that is not a JSON object makes onSimpleParse throw.
                String appVersion = new JSONObject(body).optString("appVersion", "");
                // appVersion holds JSON as a string, so fastjson parses it a second time into
                // Upgrade.
                return TextUtils.isEmpty(appVersion) ? null : JSON.parseObject(appVersion, Upgrade.class);
            }
        });
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<Upgrade>() {
            @Override
            public void onSuccess(Upgrade upgrade) {
                // upgrade is null here when appVersion was empty, and it is passed on unchanged.
                Upgrade.serializeData(upgrade);
            }

            @Override
            public void onError(int code, String message, Object extra) {
            }
        });
        new QuanotoRequestEngine().sendRequest(request);
    }
}
