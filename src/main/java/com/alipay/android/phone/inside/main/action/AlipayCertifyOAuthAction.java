/*
 * Runs the certify open-auth service and blocks the calling thread until the service reports back
 * through its progress callback, then turns the service's result code into an ACertifyOAuthCode.
 * doAction starts the service and waits on a per-call lock; the callback maps the bundle, stores
 * it as the payload, sets a done flag under that lock and wakes the waiter. Waiting on the flag in
 * a loop means a notify that arrives before the wait begins is not lost. Failures along the way
 * leave or set the FAILED code.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.accountopenauth.ACertifyOAuthCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.framework.service.ServiceProgressCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AlipayCertifyOAuthAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(-1564450179);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_CERTIFY_OAUTH.getActionName();
    }

    @Override
    public OperationResult doAction(JSONObject params) {
        // A fresh lock and one-element flag array per call, so concurrent calls never wake each
        // other; the array lets the anonymous callback write the flag, since captured locals must
        // be final.
        final Object waiter = new Object(); //实名认证锁
        final boolean[] done = new boolean[1];
        LoggerFactory.getTraceLogger().debug("OAuth_AlipayCertifyOAuthAction", "AlipayCertifyOAuthAction::startAction");
        // Starts as FAILED, so if the service cannot be started the caller still gets a failure
        // code.
        final OperationResult<ACertifyOAuthCode> result = new OperationResult<ACertifyOAuthCode>(ACertifyOAuthCode.FAILED, getActionName());
        try {
            ServiceExecutor.startService("CERTIFY_OPEN_AUTH_SERVICE", params,
                    new ServiceProgressCallback() {
                        @Override
                        public void onProgress(Bundle bundle) {
                            try {
                                // A null bundle counts as failure and leaves the payload unset.
                                if (null == bundle) {
                                    result.setCode(ACertifyOAuthCode.FAILED);
                                } else {
                                    String resultCode = bundle.getString("resultCode");
                                    // For example "1030" gives USER_REJECT_AUTH, while a missing
                                    // or unlisted code such as "9999" falls through to FAILED.
                                    if (TextUtils.equals(resultCode, "00000")) {
                                        result.setCode(ACertifyOAuthCode.SUCCESS);
                                    } else if (TextUtils.equals(resultCode, "1030")) {
                                        result.setCode(ACertifyOAuthCode.USER_REJECT_AUTH);
                                    } else if (TextUtils.equals(resultCode, "1040")) {
                                        result.setCode(ACertifyOAuthCode.AGENTSHIP_NOT_EFFECTIVE);
                                    } else if (TextUtils.equals(resultCode, "1000")) {
                                        result.setCode(ACertifyOAuthCode.USER_CANCEL);
                                    } else {
                                        result.setCode(ACertifyOAuthCode.FAILED);
                                    }
                                    result.setResult(bundle);
                                }
                            } catch (Throwable t) {
                                LoggerFactory.getExceptionLogger().addException("AlipayCertifyOAuthAction", "OAuthProcessEx", t);
                                result.setCode(ACertifyOAuthCode.FAILED);
                            } finally {
                                // Runs even when mapping threw, so the waiting thread is released
                                // in every case; the flag is set under the lock before the notify.
                                synchronized (waiter) {
                                    done[0] = true;
                                }
                                signalLock(waiter);
                            }
                        }
                    });
            synchronized (waiter) {
                try {
                    // Checking the flag first covers a callback that already finished before this
                    // thread took the lock, and the loop absorbs spurious wakeups.
                    while (!done[0]) {
                        waiter.wait();
                    }
                } catch (Throwable e) {
                    result.setCode(ACertifyOAuthCode.FAILED);
                    LoggerFactory.getExceptionLogger().addException("AlipayCertifyOAuthAction", "OAuthWaitEx", e);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("AlipayCertifyOAuthAction", "doAction", e);
            LoggerFactory.getTraceLogger().error("OAuth_AlipayCertifyOAuthAction", e);
        }
        return result;
    }

    /**
     * notifyAll requires holding the waiter's monitor; it is called after the flag is set, so the
     * woken thread sees it true.
     */
    private void signalLock(Object waiter) {
        synchronized (waiter) {
            waiter.notifyAll();
        }
    }
}
