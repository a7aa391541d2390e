/*
 * Records push-message statistics on the inherited dot builder. Arrival and click each set an
 * action type, the push id and a position, then send a response dot or a click dot. Arrival also
 * sends a separate ClickTracker event whose parameters describe the device, app version,
 * server-corrected time and, when the user is logged in with an email, the account.
 */
package com.quanoto.modules.push.dot;

import android.text.TextUtils;

import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.lib.base.app.ServerTime;
import shared.lib.base.app.AppConstants;
import account.ServiceRegistry;
import shared.lib.base.service.UserInfo;
import shared.lib.base.util.DeviceUtils;
import shared.lib.base.util.json.JsonUtils;
import shared.lib.env.AppInfo;
import shared.lib.business.tracker.ClickTracker;
import shared.lib.business.core.DeviceIdHelper;

import java.util.HashMap;
import java.util.Map;

public class PushDotHelper extends BaseDotBuilderExt {
    private static final long serialVersionUID = 6535786081396193235L;

    static {
        ReportUtil.addClassCallTime(-1777207623);
    }

    /**
     * Shared by both dots; the position is stored as text.
     */
    private void buildCommon(String pushId, int position) {
        buildId(pushId);
        buildPosition(String.valueOf(position));
    }

    public void pushArrivedDot(String pushId, int position) {
        buildActionType("push送达");
        buildCommon(pushId, position);
        responseDot("push", null);

        // Besides the dot, an arrive event goes through ClickTracker with the flat parameter map
        // built below.
        ClickTracker.track(AppConstants.APP_SOURCE, "push", "arrive", "PushMessageHandler", "PushDotHelper::pushArrivedDot()", "", pushReceivedParams(pushId, position), true);
    }

    /**
     * The caller's position arrives here as status. msgId and status are serialised together as
     * JSON into the single "parameter" entry, while every other entry is a plain string.
     */
    private static Map<String, String> pushReceivedParams(String msgId, int status) {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("msgId", msgId);
        parameter.put("status", status);

        Map<String, String> params = new HashMap<>();
        params.put("deviceUdid", DeviceIdHelper.getUdid());
        params.put("clientType", "android");
        params.put("deviceOsVersion", DeviceUtils.getOsVersion());
        params.put("appVersion", AppInfo.getVersionName());
        // Device clock plus the server time offset, e.g. a clock of 1000000 and an offset of -2000
        // give 998000.
        params.put("time", String.valueOf(ServerTime.getInstance().offset + System.currentTimeMillis()));
        // accountId holds the user's email only when the user is logged in and the email is
        // non-empty; otherwise it is an empty string, so the key is always present.
        if (ServiceRegistry.get(UserInfo.class).isLogin() && !TextUtils.isEmpty(ServiceRegistry.get(UserInfo.class).getUserEmail())) {
            params.put("accountId", ServiceRegistry.get(UserInfo.class).getUserEmail());
        } else {
            params.put("accountId", "");
        }
        params.put("parameter", JsonUtils.toJson(parameter));

        return params;
    }

    public void pushClickedDot(String pushId, int position) {
        buildActionType("push点击");
        buildCommon(pushId, position);
        clickDot("push", null);
    }

}
