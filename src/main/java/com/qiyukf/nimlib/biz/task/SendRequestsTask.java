package com.qiyukf.nimlib.biz.task;

import com.qiyukf.nimlib.biz.UICore;
import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.biz.response.Response;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SendRequestsTask extends SendTask {
    protected final List<? extends Request> requests;
    private final boolean independent;
    private int current;

    static {
        ReportUtil.addClassCallTime(467663509);
    }

    public SendRequestsTask(List<? extends Request> requests, boolean independent, RetryPolicy policy) {
        super(policy);
        this.requests = requests;
        this.independent = independent;
    }

    protected void onResults() {
        // do nothing
    }

    protected void onResult(Request request, Response response) {
        // do nothing
    }

    @Override
    public final Request getRequest() {
        return getCurrent();
    }

    @Override
    public final void onResult(Response response) {
        onResult(requests.get(current), response);
        if (independent || response.isSuccess()) {
            if (onNext()) {
                return;
            }
        }
        onResults();
    }

    protected final boolean onNext() {
        if (++current < requests.size()) {
            UICore.sharedInstance().addSendTask(this);
            return true;
        }
        return false;
    }

    protected final Request getCurrent() {
        return requests.get(current);
    }
}
