package com.qiyukf.nimlib.biz.task;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.biz.response.Response;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SendRequestTask extends SendTask {
    protected final Request request;

    static {
        ReportUtil.addClassCallTime(1953838088);
    }

    public SendRequestTask(Request request) {
        this(request, RetryPolicy.DEFAULT);
    }

    public SendRequestTask(Request request, RetryPolicy policy) {
        super(policy);
        this.request = request;
    }

    @Override
    public final Request getRequest() {
        return request;
    }

    @Override
    public void onResult(Response response) {
        // do nothing
    }
}
