/*
 * Handles the login response in either the push-side or UI-side process, chosen by the constructor
 * flag. The push side reports the result code to PushClient. On success it also saves the client
 * IP and sends a sync request, and it then replaces or clears the online-client list from the
 * response. The UI side only forwards the result code to UICore.
 */
package com.qiyukf.nimlib.push.biz.handler;

import com.qiyukf.nimlib.SDKState;
import com.qiyukf.nimlib.biz.OnlineClientImpl;
import com.qiyukf.nimlib.biz.UICore;
import com.qiyukf.nimlib.biz.UserPreferences;
import com.qiyukf.nimlib.biz.constant.ISyncService;
import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.push.PushClient;
import com.qiyukf.nimlib.push.UserSession;
import com.qiyukf.nimlib.push.biz.request.SyncRequest;
import com.qiyukf.nimlib.push.biz.response.LoginResponse;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.sdk.StatusCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class LoginResponseHandler extends BaseResponseHandler {

    private static final String TAG;

    /**
     * True selects the push path in processResponse, false the UI path.
     */
    private final boolean push;

    static {
        ReportUtil.addClassCallTime(-1945797172);
        TAG = LoginResponseHandler.class.getSimpleName();
    }

    public LoginResponseHandler(boolean push) {
        this.push = push;
    }

    private void onAfterLogin(LoginResponse response) {
        UserPreferences.saveClientIp(response.getInfo().get(103));
        syncData();
    }

    private void onLoginPush(LoginResponse response) {
        // Only a pending login is completed. A response arriving in any other SDK state is ignored
        // entirely, including its client list.
        if (SDKState.getStatus() != StatusCode.LOGINING) {
            return;
        }

        PushClient.sharedInstance().onLoginDone(response.getResCode());

        if (response.isSuccess()) {
            onAfterLogin(response);
        }

        // Runs whether or not login succeeded, so a missing or empty list clears the session,
        // which notifies only if it had clients.
        ArrayList<OnlineClientImpl> clients = response.getClients();
        if (clients != null && clients.size() > 0) {
            UserSession.setClients(clients);
        } else {
            UserSession.clearClients();
        }
    }

    private void onLoginUI(Response response) {
        UICore.sharedInstance().onLoginDone(response.getResCode());
    }

    private void syncData() {
        Property tags = new Property();
        tags.put(ISyncService.SyncPropTag.UNREAD_MESSAGE.value(), 0);
        // ysf unread 0
        tags.put(ISyncService.SyncPropTag.YSF_UNREAD_MSG.value(), 0);
        SyncRequest request = new SyncRequest();
        request.setTags(tags);
        PushClient.sharedInstance().sendRequest(request);
    }

    @Override
    public void processResponse(Response response) {
        if (push) {
            // Only the push path reads LoginResponse fields, so only it casts.
            onLoginPush((LoginResponse) response);
        } else {
            onLoginUI(response);
        }
    }

}
