/*
 * Lets UI-side handlers complete the call that caused a response. The matching request is looked
 * up through UICore. When its attachment is a Transaction, the response code and a result object
 * are set on it and it is passed to InvocationManager.
 */
package com.qiyukf.nimlib.biz.handler;

import com.qiyukf.nimlib.biz.UICore;
import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.invocation.InvocationManager;
import com.qiyukf.nimlib.invocation.Transaction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public abstract class UIResponseHandler extends BaseResponseHandler {

    static {
        ReportUtil.addClassCallTime(98476586);
    }

    public void reply(Response response, Serializable pojo) {
        Request request = retrieveRequest(response);

        // Responses with no matching request, or whose request carries any other attachment, are
        // ignored.
        if (request != null && request.getAttachment() != null && request.getAttachment() instanceof Transaction) {
            Transaction t = (Transaction) request.getAttachment();
            t.setResult(response.getResCode());
            t.setReply(pojo);
            InvocationManager.reply(t);
        }
    }

    public Request retrieveRequest(Response response) {
        return UICore.sharedInstance().retrieveRequest(response);
    }
}
