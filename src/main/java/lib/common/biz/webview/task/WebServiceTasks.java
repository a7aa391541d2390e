package lib.common.biz.webview.task;

import android.text.TextUtils;

import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.JsonResponseParser;

import app.startup.SecurityHelper;
import app.util.AppContextHolder;
import app.util.PreferenceUtils;

/**
 * The tasks of the web start-up service (StartWebService's action types 1 and 2).
 */
public final class WebServiceTasks {

    /** Preference that keeps the web pages' business tips, as the gateway last gave them. */
    public static final String KEY_BIZ_TIPS = "web_biz_tips";

    private WebServiceTasks() {
    }

    /** Asks the gateway for the web pages' business tips and keeps them; a failed request keeps the last ones. */
    public static void loadBizTips() {
        RequestBuilder<String> request = new RequestBuilder<>();
        request.setPath("/gw/web/bizTips");
        request.setTrackPath("/gw/web/bizTips");
        request.setHost(NetConfig.getGatewayHost());
        request.setParser(new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String body) {
                return body;
            }
        });
        request.setCallback(new QuanotoRequestEngine.NetCallback<String>() {
            @Override
            public void onSuccess(String tips) {
                if (!TextUtils.isEmpty(tips)) {
                    PreferenceUtils.saveString(KEY_BIZ_TIPS, tips);
                }
            }

            @Override
            public void onError(int code, String msg, Object extra) {
            }
        });
        new QuanotoRequestEngine().get(request);
    }

    /** Readies the device-security component whose risk tokens the web pages read (getSecurityInfo). */
    public static void initRiskData() {
        SecurityHelper.initFcComponent(AppContextHolder.getAppContext());
        SecurityHelper.getUnifiedComponent();
    }
}
