package com.qiyukf.nimlib.biz.task;

import com.qiyukf.nimlib.biz.UICore;
import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.biz.response.Response;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class SendTask {
    private final RetryPolicy policy;
    private boolean profit;

    static {
        ReportUtil.addClassCallTime(1047041201);
    }

    public SendTask(RetryPolicy policy) {
        profit = false;
        this.policy = policy == RetryPolicy.NULL ? RetryPolicy.NULL : new RetryPolicy(policy);
    }

    public boolean needRetry() {
        return policy != RetryPolicy.NULL && policy.getCount() > 0;
    }

    public boolean valid() {
        return getRequest() != null;
    }

    public int getTimeout() {
        return policy == RetryPolicy.NULL ? 0 : policy.getDelay();
    }

    public boolean onTimeout() {
        if (policy == RetryPolicy.NULL) {
            return false;
        }

        // -1 means the retries are used up; 408 is the timeout code
        if (policy.decreaseAndGetCount() == -1 || profit) {
            onUnsent((short) 408);
        } else if (policy.getCount() >= -1) {
            return onRetry();
        }

        return false;
    }

    public boolean onLogin() {
        if (policy != RetryPolicy.NULL) {
            if (policy.decreaseAndGetCount() >= -1) {
                profit = policy.getCount() == -1;
                return onRetry();
            }
        }

        return false;
    }

    public boolean onRetry() {
        resend(getRequest());
        return true;
    }

    public final void onUnsent(short code) {
        Response.Raw response = Response.Raw.errorResponse(getRequest().getPacketHeader(), code);
        UICore.sharedInstance().onRequestUnsent(response);
    }

    final void resend(Request request) {
        request.getPacketHeader().reset();
        UICore.sharedInstance().addSendTask(this);
    }

    public abstract Request getRequest();

    public abstract void onResult(Response response);
}
