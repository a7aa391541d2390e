/*
 * Singleton KLNetInterface. It forwards account, cookie, header and URL-check calls to the
 * LoginService and network tracking to the TrackService, both fetched from ServiceRegistry.
 * getServerTimestamp sends a session-bound "mtop.common.getTimestamp" request through MtopExecutor
 * and reports the result asynchronously. The private constructor and the static instance make
 * getInstance the only way to get an object. @Keep marks the class and getInstance to be kept
 * through code shrinking.
 */
package com.quanoto.net;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.interactor.Status;
import com.taobao.codetrack.sdk.util.ReportUtil;

import e.h.j.a_2;

import app.mall.base.service.LoginService;
import account.ServiceRegistry;
import app.mall.base.service.track.TrackService;
import app.mall.mtop.MtopExecutor;
import app.mall.mtop.MtopRequest;

import java.util.Map;

import m.a.g1;

@Keep
public class KLNetImpl implements KLNetInterface {
    private static final KLNetImpl sInstance;

    static {
        ReportUtil.addClassCallTime(-269130245);
        ReportUtil.addClassCallTime(-51340738);
        sInstance = new KLNetImpl();
    }

    private KLNetImpl() {
    }

    @Keep
    public static KLNetImpl getInstance() {
        return sInstance;
    }

    @Override
    public String getUserId() {
        // LoginService is looked up from ServiceRegistry on every call, never cached here.
        return ((LoginService) ServiceRegistry.get(LoginService.class)).getUserId();
    }

    @Override
    public String getAccountId() {
        return ((LoginService) ServiceRegistry.get(LoginService.class)).getAccountId();
    }

    @Override
    public String getUserName() {
        return ((LoginService) ServiceRegistry.get(LoginService.class)).getUserName();
    }

    @Override
    public String getUserEmail() {
        return ((LoginService) ServiceRegistry.get(LoginService.class)).getUserEmail();
    }

    @Override
    public String appendAccountCookie(String url) {
        // Returns whatever LoginService.appendCookie yields for the url, with no null handling
        // here.
        return ((LoginService) ServiceRegistry.get(LoginService.class)).appendCookie(url);
    }

    @Override
    public void appendAccountHeader(Map<String, String> map, boolean z) {
        ((LoginService) ServiceRegistry.get(LoginService.class)).appendHeader(map, z);
    }

    @Override
    public boolean isUrlSecurity(String url) {
        // The answer comes entirely from LoginService.isUrlSecure.
        return ((LoginService) ServiceRegistry.get(LoginService.class)).isUrlSecure(url);
    }

    @Override
    public void onVerifyTokenFail() {
        ((LoginService) ServiceRegistry.get(LoginService.class)).onVerifyTokenFail();
    }

    @Override
    public void netTrack(Map<String, Object> result, Map<String, Object> args) {
        ((TrackService) ServiceRegistry.get(TrackService.class)).track(result, args);
    }

    @Override
    public void getServerTimestamp(final a_2<Long> callback) {
        MtopRequest.Builder builder = new MtopRequest.Builder("mtop.common.getTimestamp", "*");
        // The timestamp request is marked as needing a session.
        builder.setRequireSession(true);
        // The callback gets the "t" value, or null when the request fails or returns no data.
        MtopExecutor.execute(builder.build(), JSONObject.class, g1.a, null, response -> {
            // Statuses other than SUCCESS and ERROR invoke nothing, so the callback may never hear
            // back.
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jSONObject = response.getData();
                if (jSONObject == null) {
                    if (callback != null) {
                        callback.accept(null);
                    }
                } else {
                    // fastjson getLong yields null when "t" is absent, so a response without that
                    // key also passes null to the callback.
                    Long l2 = jSONObject.getLong("t");
                    if (callback != null) {
                        callback.accept(l2);
                    }
                }
            } else if (response.getStatus() == Status.ERROR && callback != null) {
                callback.accept(null);
            }
            return null;
        });
    }
}
