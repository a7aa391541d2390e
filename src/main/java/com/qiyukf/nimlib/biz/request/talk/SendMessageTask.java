/*
 * Runs a talk request as a send task under the given retry policy. It keeps the message property
 * that the request returned when the task was built. On each retry it sets key 13 to 1 in that
 * property before handing off to the base retry logic. Responses are ignored.
 */
package com.qiyukf.nimlib.biz.request.talk;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.task.RetryPolicy;
import com.qiyukf.nimlib.biz.task.SendRequestTask;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SendMessageTask extends SendRequestTask {

    private Property msgBody;

    static {
        ReportUtil.addClassCallTime(-1249824729);
    }

    public SendMessageTask(TalkRequest request, RetryPolicy retryPolicy) {
        super(request, retryPolicy);
        msgBody = request.getMsg();
    }

    @Override
    public void onResult(Response result) {
    }

    @Override
    public boolean onRetry() {
        msgBody.put(13, 1);
        return super.onRetry();
    }
}
