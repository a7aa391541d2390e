/*
 * Starts a token-based trust login from the token and user id in the caller's Bundle. It saves the
 * caller's callback in AliuserLoginContext and launches AlipayTokenTrustLoginActivity with those
 * values as extras. Only the callback form of start begins this flow; the other two entry points
 * just log, and startForResult returns null. The fields are instance state written by doLogin and
 * read by doTrustLogin, so doLogin must run first.
 */
package com.alipay.user.mobile.external.InSideService;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.user.mobile.context.AliuserLoginContext;
import com.alipay.user.mobile.external.AlipayTokenTrustLoginActivity;
import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.log.LoggerUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * token信任登录
 *
 */
public class AlipayTokenTrustLoginService implements IInsideService<Bundle, String> {

    /**
     * Set in doLogin from the incoming Bundle and read by doTrustLogin; with a null Bundle they
     * keep what an earlier call on this instance stored, or stay null.
     */
    private String mTrustToken;
    private String mTrustUid;
    private String mTrustFrom;

    static {
        ReportUtil.addClassCallTime(-838764497);
        ReportUtil.addClassCallTime(-816137386);
    }

    public AlipayTokenTrustLoginService() {
        AliUserLog.d("AlipayTokenTrustLoginService", "AlipayTokenTrustLoginService service constructor");
    }

    private void doLogin(IInsideServiceCallback<String> callback, Bundle bundle) {
        if(bundle!=null){
            mTrustToken = bundle.getString("openAuthToken");
            mTrustUid = bundle.getString("openAuthUserId");
            mTrustFrom = bundle.getString("openAuthFrom");
            AliUserLog.d("AlipayTokenTrustLoginService", "mInsideLoginType = AlipayTokenTrustLogin,mTrustToken = "+mTrustToken+",mTrustUid"+mTrustUid);
        }

        LoggerUtils.writeUpdateBehaviorLog("event", "pre_no_token_no_session", "UC-INSIDE-LOG-170401-5","");
        // The callback goes into the shared login context before the activity is launched; this
        // class never invokes it itself, so the caller's result can only come from code that reads
        // it back from that context.
        AliuserLoginContext.setInsideCallback(callback);
        //start trusttoken login
        doTrustLogin();
    }


    private void doTrustLogin() {
        Intent intent = new Intent(LauncherApplication.getInstance(), AlipayTokenTrustLoginActivity.class);
        intent.putExtra("openAuthToken", mTrustToken);
        intent.putExtra("openAuthUserId", mTrustUid);
        intent.putExtra("openAuthFrom", "taobao");
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity; NO_ANIMATION suppresses the launch transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        LauncherApplication.getInstance().startActivity(intent);
    }


    @Override
    public String startForResult(Bundle args) throws Exception {
        AliUserLog.d("AlipayTokenTrustLoginService", "AlipayTokenTrustLoginService start 3");
        return null;
    }


    @Override
    public void start(Bundle args) throws Exception {
        AliUserLog.d("AlipayTokenTrustLoginService", "AlipayTokenTrustLoginService start 1");
    }


    @Override
    public void start(final IInsideServiceCallback<String> callback, Bundle bundle) throws Exception {

        AliUserLog.d("AlipayTokenTrustLoginService", "AlipayTokenTrustLoginService start 2.0");

        LoggerUtils.writeUpdateBehaviorLog("event", "inside_login_init", "UC-INSIDE-LOGIN-INIT-170401-1","");
        doLogin(callback,bundle);
    }

}
