/*
 * Acknowledges a server notification by sending a mark-read request that carries the notification
 * id and its inner packet header. It does so only when the id is nonzero and the same side's
 * response factory has a handler for that inner header. The request goes through PushClient on the
 * push side, or through UICore with no retry on the UI side.
 */
package com.qiyukf.nimlib.push.biz.handler;

import com.qiyukf.nimlib.biz.UICore;
import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.handler.ResponseFactory;
import com.qiyukf.nimlib.biz.request.notify.MarkReadRequest;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.task.RetryPolicy;
import com.qiyukf.nimlib.push.PushClient;
import com.qiyukf.nimlib.push.biz.response.NotifyResponse;
import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NotifyResponseHandler extends BaseResponseHandler {

    private final boolean push;

    static {
        ReportUtil.addClassCallTime(-1798175212);
    }

    public NotifyResponseHandler(boolean push) {
        this.push = push;
    }

    @Override
    public void processResponse(Response response) {
        NotifyResponse notifyResponse = (NotifyResponse) response;
        PacketHeader header = notifyResponse.getHeader2();
        // An id of 0 is never acknowledged.
        if (notifyResponse.getNotifyId() == 0) {
            return;
        }

        // Inner packets with no registered handler are left unacknowledged.
        if (ResponseFactory.getInstance(push).queryResponseHandler(header) == null) {
            return;
        }

        MarkReadRequest request = new MarkReadRequest();
        request.setMsgId(notifyResponse.getNotifyId());
        request.setHeader(notifyResponse.getHeader2());

        if (push) {
            PushClient.sharedInstance().sendRequest(request);
        } else {
            UICore.sharedInstance().sendRequest(request, RetryPolicy.NULL);
        }
    }

}
