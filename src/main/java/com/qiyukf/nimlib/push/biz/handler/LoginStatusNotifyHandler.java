/*
 * Applies server notices about the account's other online clients to UserSession. Type 1 replaces
 * the list, type 2 adds clients and type 3 removes them. Failed notices and any other type leave
 * the session untouched.
 */
package com.qiyukf.nimlib.push.biz.handler;

import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.push.UserSession;
import com.qiyukf.nimlib.push.biz.response.LoginStatusNotify;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginStatusNotifyHandler extends BaseResponseHandler {

    static {
        ReportUtil.addClassCallTime(418554226);
    }

    @Override
    public void processResponse(Response response) {
        // A failed notice is dropped before the cast, so its client list is never read.
        if (!response.isSuccess()) {
            return;
        }
        LoginStatusNotify loginStatusNotify = ((LoginStatusNotify) response);
        byte type = loginStatusNotify.getType();
        // 1: full list, 2: clients added, 3: clients removed
        switch (type) {
            case 1:
                UserSession.setClients(loginStatusNotify.getClients());
                break;
            case 2:
                UserSession.addClients(loginStatusNotify.getClients());
                break;
            case 3:
                UserSession.removeClients(loginStatusNotify.getClients());
                break;
        }
    }

    public interface Type {
    }
}
