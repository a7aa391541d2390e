/*
 * On a successful sync response, saves its time tag as the latest message time in
 * SaverModePreference. Failed responses change nothing.
 */
package com.qiyukf.nimlib.push.biz.handler;

import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.push.biz.response.SyncResponse;
import com.qiyukf.unicorn.saver.SaverModePreference;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SyncResponseHandler extends BaseResponseHandler {

    static {
        ReportUtil.addClassCallTime(206068098);
    }

    @Override
    public void processResponse(Response response) {
        if (!response.isSuccess()) {
            return;
        }
        SyncResponse syncResponse = (SyncResponse) response;
        // Overwrites the stored time with whatever tag arrived, without comparing it to the
        // earlier value.
        SaverModePreference.getPreferences().saveLatestMsgTime(syncResponse.getTimetag());
    }

}
