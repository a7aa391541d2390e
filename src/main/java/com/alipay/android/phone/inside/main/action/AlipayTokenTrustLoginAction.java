/*
 * Performs a trust login with a token from a registered provider, coordinating concurrent callers
 * through a thread-id-to-state map and a lock both obtained from AlipayTokenTrustLoginHelper. Each
 * call marks its thread "wait" and then takes the lock; if an earlier login has already marked it
 * "thread_ok" or "canceled" it returns that outcome without logging in again. Otherwise it runs
 * the login service, blocking on a per-attempt waiter until the callback answers, and retries
 * while the token is reported invalid. A success marks all registered threads ok, exceptions mark
 * them canceled, and each thread removes its own entry at the end.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.AlipayTokenTrustLoginHelper;
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.AlipayTokenTrustLoginProvideManager;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytokentrustlogin.AlipayTokenTrustLoginCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.framework.service.ServiceProgressCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * 提供二方token信任登录功能
 */
public class AlipayTokenTrustLoginAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(9830520);
        ReportUtil.addClassCallTime(-1625494855);
    }
    
    /**
     * Map from thread id to "wait", "thread_ok" or "canceled"; updates here synchronize on the map
     * object, while the read in syncTrustLogin relies on the helper's lock.
     */
    private Map<Long, String> threadStates = AlipayTokenTrustLoginHelper.getInstance().getAlipayTokenTrustLoginTaskMap(); 
    /**
     * Count of invalid-token retries for the current login; reset to 0 after each retry loop
     * completes.
     */
    private int retryCount = 0;

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_TOKEN_TRUST_LOGIN.getActionName();
    }

    @Override
    public OperationResult doAction(JSONObject params) {
        
        LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", "AlipayTokenTrustLoginAction::startAction");
        
        // Starts as FAILED so any path that never sets a code reports failure.
        final OperationResult<AlipayTokenTrustLoginCode> result = new OperationResult<AlipayTokenTrustLoginCode>(AlipayTokenTrustLoginCode.FAILED, getActionName());
        
        runDirectLogin(result, params); //直接登录
        
        return result;
    }
    
    /**
     * 多线程调用时需要对线程状态进行管理，登录成功后，把等待中的线程标记为ok状态，这些线程直接return防止多次登录
     */
    private void markThreadsOk() {
        
        // Only values of existing keys are overwritten, so the entry set being iterated does not
        // change shape; the current thread's own entry is marked too but is removed when its call
        // returns.
        synchronized (threadStates) {
    
            Iterator<Entry<Long, String>> it = threadStates.entrySet().iterator();
            while (it.hasNext()) {
                Entry<Long, String> entry = it.next();
                Long key = entry.getKey();
                LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", String.format("登录完成且登录成功，设置 登录 等待线程 为ok状态 key=%s", key));
                threadStates.put(key, "thread_ok"); //标记线程为ok状态
            }
        }
    }
    
    /**
     * 多线程调用时需要对线程状态进行管理，登录失败后，把等待中的线程标记为取消状态，这些线程直接return防止多次登录
     */
    private void markThreadsCanceled() {
        
        // Same walk as markThreadsOk but with "canceled"; threads still queued on the helper's
        // lock will then return FAILED without attempting a login.
        synchronized (threadStates) {
            
            Iterator<Entry<Long, String>> it = threadStates.entrySet().iterator();
            while (it.hasNext()) {
                Entry<Long, String> entry = it.next();
                Long key = entry.getKey();
                LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", String.format("登录完成且登录失败，设置等待线程 为取消状态 key=%s", key));
                threadStates.put(key, "canceled"); //标记线程为取消状态
            }
        }
    }
    
    /**
     * 多线程调用时需要对线程状态进行管理，已被其他线程标记为完成的直接返回，否则发起登录
     * @param result 登录请求返回的结果
     */
    private void syncTrustLogin(OperationResult<AlipayTokenTrustLoginCode> result, JSONObject params) {
        
        // Serializes logins across threads. For example, threads A and B both register "wait"; A
        // gets the lock, logs in with "0000" and marks both "thread_ok"; B then gets the lock,
        // sees "thread_ok" and returns SUCCESS without a second login.
        synchronized (AlipayTokenTrustLoginHelper.getInstance().getLock()) {
            
            String currentState = threadStates.get(Thread.currentThread().getId());
            LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", String.format("syncAlipayTokenTrustLogin 当前线程被标记状态: %s", currentState));
            
            if ("canceled".equals(currentState)) {
                result.setCode(AlipayTokenTrustLoginCode.FAILED);
                LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", "return掉，登录失败");
                return;
            } else if ("thread_ok".equals(currentState)) { //表示等待登录的线程也登录成功了，不用再继续登录了
                result.setCode(AlipayTokenTrustLoginCode.SUCCESS);
                LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", "return掉，登录成功");
                return;
            }
            
            try {
                doReTrustLogin(result, buildTokenBundle());
                // Retries while the code is TOKEN_INVALID, fetching a fresh token each time after
                // a 300 ms pause; retryCount goes 1, 2, 3 and then breaks, so there are at most 4
                // attempts and TOKEN_INVALID is returned if the last one still fails.
                while (TextUtils.equals(result.getCode().getValue(), AlipayTokenTrustLoginCode.TOKEN_INVALID.getValue())) {
                    if (this.retryCount >= 3) {
                        break;
                    }
                    ++this.retryCount;
                    try {
                        // An interrupted sleep is ignored and the retry proceeds at once.
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                    doReTrustLogin(result, buildTokenBundle());
                }
                // Reset so the next call on this instance starts with its full retry allowance.
                this.retryCount = 0;
                LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", "二方token登录完成");
            } catch (Throwable t) {
                // Any exception marks every registered thread canceled, so queued threads give up
                // instead of trying again.
                LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", "二方token登录失败");
                markThreadsCanceled();
                result.setCode(AlipayTokenTrustLoginCode.FAILED);
            }
        }
    }
    
    /**
     * 不使用队列，多线程调用直接运行
     * @param result 存储登录结果的对象，外部传递进来
     */
    private void runDirectLogin(OperationResult<AlipayTokenTrustLoginCode> result, JSONObject params) {
        
        LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", String.format("AlipayTokenTrustLoginAction 线程 key=%s", Thread.currentThread().getId()));
        
        // Registers before contending for the lock, so a login that finishes meanwhile can mark
        // this thread ok or canceled.
        synchronized (threadStates) { //标记正在等待登录(wait状态)的线程
            threadStates.put(Thread.currentThread().getId(), "wait"); //标记当前线程为等待登录中状态
        }
        
        //登录请求执行下来，登录状态有可能被其他线程已经处理了
        syncTrustLogin(result, params);
        
        synchronized (threadStates) {
            // Drops this thread's entry once its attempt is over, so later marks only reach
            // threads still pending.
            LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", String.format("doDirectLogin 移除等待线程 key=%s", Thread.currentThread().getId()));
            threadStates.remove(Thread.currentThread().getId());
        }
    }
    
    /**
     * Starts the trust-login service with one token bundle and blocks until its callback has run;
     * the outcome lands in result, which syncTrustLogin inspects for TOKEN_INVALID to decide on a
     * retry.
     */
    private void doReTrustLogin(final OperationResult<AlipayTokenTrustLoginCode> result, Bundle params) {

        // A new lock and flag per attempt, so a retry never wakes on an earlier attempt's notify.
        final Object waiter = new Object(); //等待登录结果的锁
        final boolean[] completed = new boolean[1];

        try {
            LoggerFactory
                .getTraceLogger()
                .info("AlipayTokenTrustLoginAction", String.format("ALIPAY_TOKEN_TRUST_LOGIN_LOCK doReAlipayTokenTrustLogin"));
            
            reportTrustLoginBehavior("Enter_AlipayTokenTrustLogin_Common", "");
            
            ServiceExecutor.startService("ALIPAY_TOKEN_TRUST_LOGIN_SERVICE", params, new ServiceProgressCallback() {
                public void onProgress(Bundle bundle) {
                    String resultCode = null;
                    String errorMsg = null;
                    try {
                        if (null == bundle) {
                            result.setCode(AlipayTokenTrustLoginCode.FAILED);
                        } else {

                            errorMsg = bundle.getString("showMsg");
                            resultCode = bundle.getString("resultCode"); //返回resultCode为errorCode
                            
                            LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", String.format("trustLogin resultCode=%s", resultCode));
                            
                            // For example "0000" marks every registered thread ok before setting
                            // SUCCESS, "14" gives TOKEN_INVALID which drives the caller's retry,
                            // and "-2" or any unlisted code gives FAILED without touching other
                            // threads' states.
                            if (TextUtils.equals(resultCode, "0000")) {
                                // 登录成功，标记正在等待的线程为登录成功
                                markThreadsOk();
                                result.setCode(AlipayTokenTrustLoginCode.SUCCESS);
                            } else if (TextUtils.equals(resultCode, "-2")) {
                                // 登录失败
                                result.setCode(AlipayTokenTrustLoginCode.FAILED);
                            } else if (TextUtils.equals(resultCode, "14")) {
                                // token 过期，由调用方重试登录
                                result.setCode(AlipayTokenTrustLoginCode.TOKEN_INVALID);
                            } else {
                                // 不可预期错误
                                result.setCode(AlipayTokenTrustLoginCode.FAILED);
                            }
                            // The raw bundle is kept as the payload for every non-null response,
                            // successful or not.
                            result.setResult(bundle);
                            LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", String.format("trustLogin resultCode=%s, ShowMsg=%s", resultCode, errorMsg));
                        }
                    } catch (Throwable t) {
                        // Exceptions while mapping give FAILED and cancel the other registered
                        // threads.
                        result.setCode(AlipayTokenTrustLoginCode.FAILED);
                        LoggerFactory.getExceptionLogger().addException("AlipayTokenTrustLogin", "AlipayTokenTrustLoginProcessEx", t);
                        markThreadsCanceled();
                    } finally {
                        // Always releases the waiting thread, setting the flag under the lock
                        // first so the wait loop sees it.
                        synchronized (waiter) {
                            completed[0] = true;
                        }
                        notifyOAuthComplete(waiter);
                    }
                }
            });
            
            synchronized (waiter) {
                try {
                    LoggerFactory
                        .getTraceLogger()
                        .info("AlipayTokenTrustLoginAction", String.format("ALIPAY_TOKEN_TRUST_LOGIN_LOCK wait"));
                    
                    // Checking the flag first handles a callback that completed before this wait
                    // began.
                    while (!completed[0]) {
                        waiter.wait();
                    }
                    
                } catch (Throwable t) {
                    // An interrupted wait fails this attempt and cancels the registered threads.
                    result.setCode(AlipayTokenTrustLoginCode.FAILED);
                    markThreadsCanceled();
                    LoggerFactory.getExceptionLogger().addException("AlipayTokenTrustLogin", "AlipayTokenTrustLoginWaitEx", t);
                }
            }
        } catch (Throwable e) {
            // Errors from starting the service fail this attempt and cancel the registered
            // threads.
            result.setCode(AlipayTokenTrustLoginCode.FAILED);
            markThreadsCanceled();
            LoggerFactory.getExceptionLogger().addException("AlipayTokenTrustLogin", "doAction", e);
            LoggerFactory.getTraceLogger().error("AlipayTokenTrustLoginAction", e);
        }
    }

    /**
     * Builds the service input from the provider's token under "openAuthToken" plus the fixed
     * source "taobao". An empty or missing token is reported as a behavior event with the
     * provider's errorCode but is still sent; if getting or reading the provider's bundle throws,
     * the exception is swallowed and the bundle is returned with whatever was added before the
     * throw.
     */
    private Bundle buildTokenBundle() {
        
        Bundle params = new Bundle();
        try {
            Bundle authBundle = AlipayTokenTrustLoginProvideManager.getInstance().getProvider().getAlipayTokenTrustLoginInfo();
            if (TextUtils.isEmpty((authBundle.getString("mAuthToken")))) {
                reportTrustLoginBehavior("AlipayTokenTrustLogin_GetToken_Common_Failed", authBundle.getString("errorCode"));
            }
            params.putString("openAuthToken", authBundle.getString("mAuthToken"));
            params.putString("openAuthFrom", "taobao");
        } catch (Throwable t) {
        } //do nothing
        return params;
    }

    private void notifyOAuthComplete(Object waiter) {
        
        // notifyAll must hold the waiter's monitor; it wakes the thread blocked in doReTrustLogin.
        synchronized (waiter) {
            LoggerFactory
                .getTraceLogger()
                .info("AlipayTokenTrustLoginAction", String.format("ALIPAY_TOKEN_TRUST_LOGIN_LOCK notifyOAuthComplete"));
            waiter.notifyAll();
        }
    }
    
    private void reportTrustLoginBehavior(String action, String message) {
        // Records an event with category "action", source "taobao" and the given code and detail;
        // any throwable is caught and logged so reporting cannot interrupt the login.
        try {
            Behavior tioBehavior = new Behavior();
            tioBehavior.category = "action";
            tioBehavior.type = BehaviorType.EVENT;
            tioBehavior.code = action;
            tioBehavior.source = "taobao";
            tioBehavior.detail = message;
            LoggerFactory.getBehaviorLogger().addBehavior(tioBehavior);
            LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", "reportTrustLoginBehavior:" + action);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AlipayTokenTrustLoginAction", t);
        }
    }
}
