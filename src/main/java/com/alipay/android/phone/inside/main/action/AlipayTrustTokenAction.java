/*
 * Turns an asynchronous trust-token service call into a blocking action. a(JSONObject) builds a
 * Bundle from the current tiny app id and the request's site, then hands it to the service along
 * with a callback. It then waits on a one-element boolean array that serves as both the lock and
 * the done flag. The callback maps the returned Bundle onto the shared OperationResult and, on
 * every path, sets the flag and notifies, which releases the waiting thread to return that result.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.container.DataProviderManager;
import com.alipay.android.phone.inside.api.container.ITinyAppInfoProvider;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytrusttoken.AlipayTrustTokenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AlipayTrustTokenAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(-156830145);
        ReportUtil.addClassCallTime(-1625494855);
    }

    /**
     * Also supplies the action name stored in every OperationResult this class creates.
     */
    @Override
    public String a() {
        return ActionEnum.ALIPAY_TRUST_TOKEN.getActionName();
    }

    @Override
    public OperationResult a(JSONObject jsonObject) {
        LoggerFactory.f().f("AlipayTrustTokenAction", "AlipayTrustTokenAction::startAction");
        // The array is both the monitor and the completion flag; signalLock casts the lock back to
        // boolean[], so the object passed as lock must be this array.
        final boolean[] done = new boolean[1];
        final Object lock = done;
        // Starts as FAILED, so an exception before or during the service call returns a failure
        // with no further changes.
        final OperationResult operationResult = new OperationResult(AlipayTrustTokenCode.FAILED, a());
        Bundle outter = buildBundle(jsonObject, getTinyAppId());
        try {
            invokeTrustTokenService(lock, operationResult, outter);
            // block until the service callback releases the lock
            synchronized (lock) {
                try {
                    // Looping on the flag covers a callback that finished before this thread
                    // reached wait, as well as spurious wakeups; there is no timeout, so the
                    // thread stays here until onResult runs.
                    while (!done[0]) {
                        lock.wait();
                    }
                } catch (Throwable e) {
                    // An interrupt while waiting overrides whatever the callback may have set and
                    // reports FAILED.
                    operationResult.setCode(AlipayTrustTokenCode.FAILED);
                    LoggerFactory.e().a("openauth", "AFastOAuthWaitEx", e);
                }
            }
        } catch (Throwable e) {
            // Reached when the service call itself throws; the wait block is skipped, so the
            // method returns at once with the initial FAILED code.
            LoggerFactory.e().a("fastoauth", "doAction", e);
            LoggerFactory.f().a("AlipayTrustTokenAction", e);
        }
        return operationResult;
    }

    private void invokeTrustTokenService(final Object lock, final OperationResult operationResult, Bundle bundle) {
        ServiceExecutor.a("ALIPAY_TRUST_TOKEN_SERVICE", bundle,
                new JsCallback<Bundle>() {
                    @Override
                    public void onResult(Bundle result) {
                        try {
                            // A null Bundle maps to CANCELED, with no result or message set.
                            if (null == result) {
                                LoggerFactory.f().b("AlipayTrustTokenAction", "invokeFastOAuthJsService:result is null");
                                operationResult.setCode(AlipayTrustTokenCode.CANCELED);
                            } else {
                                boolean success = result.getBoolean("success", false);
                                String resultInfo = result.getString("result");
                                StringBuilder builder = new StringBuilder();
                                builder.append("invokeFastOAuthJsService:success:").append(success);
                                builder.append(",result:").append(resultInfo);
                                LoggerFactory.f().b("AlipayTrustTokenAction", builder.toString());
                                // On success the result text is stored only when non-empty; an
                                // empty or missing result leaves the result as constructed.
                                if (success) {
                                    operationResult.setCode(AlipayTrustTokenCode.SUCCESS);
                                    if (!TextUtils.isEmpty(resultInfo)) {
                                        operationResult.setResult(resultInfo);
                                    }
                                } else {
                                    // On failure the service's error string becomes the code
                                    // message, which is null if the key is absent.
                                    String errorCode = result.getString("error");
                                    operationResult.setCode(AlipayTrustTokenCode.FAILED);
                                    operationResult.setCodeMsg(errorCode);
                                }
                            }

                        } finally {
                            // Kept in finally so the waiting thread is released even if reading
                            // the Bundle throws.
                            signalLock(lock);
                        }
                    }
                });
    }

    /**
     * Setting the flag while holding the same monitor as the waiter makes the change visible to
     * it; notifyAll wakes every thread waiting on this lock.
     */
    private void signalLock(final Object lock) {
        synchronized (lock) {
            ((boolean[]) lock)[0] = true;
            LoggerFactory.f().b("AlipayTrustTokenAction", "lock notify");
            lock.notifyAll();
        }
    }

    /**
     * When jsonObject is null the site is the literal "unknown"; when it is present but has no
     * site key, optString yields an empty string instead.
     */
    private Bundle buildBundle(JSONObject jsonObject, String appId) {
        String site = "unknown";
        if (jsonObject != null) {
            site = jsonObject.optString("site");
        }
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        bundle.putString("site", site);
        return bundle;
    }

    /**
     * Returns null when no tiny-app info provider is registered, so the Bundle then carries a null
     * appId.
     */
    private String getTinyAppId() {
        ITinyAppInfoProvider appInfoProvider = DataProviderManager.getInstance().getTinyAppInfoProvider();
        String appId = null;
        if (appInfoProvider != null) {
            appId = appInfoProvider.getCurrentTinyAppInfo().getString("appId");
        }
        return appId;
    }
}
