/*
 * Hands out RPC proxies from a single RpcFactory built with DefaultConfigForPub and the launcher
 * application. Before each proxy is returned, its invoke context is stamped with the app id from
 * AppInfo. Interceptor registration, invoke-context lookup and cookie reset go straight to the
 * same factory, so they act on proxies that factory created.
 */
package com.alipay.android.phone.inside.commonservice.pub;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Annotation;
import java.util.Map;

public class RpcServiceForPub extends RpcService {

    public RpcFactory rpcFactory;

    static {
        ReportUtil.addClassCallTime(-1148391530);
    }

    public RpcServiceForPub() {
        // The config and context both come from LauncherApplication.getInstance(), so the launcher
        // application must exist before this service is constructed.
        rpcFactory = new RpcFactory(new DefaultConfigForPub(LauncherApplication.getInstance()));
        rpcFactory.setContext(LauncherApplication.getInstance());
    }

    @Override
    public void addRpcInterceptor(Class<? extends Annotation> annotationClass,
                                  RpcInterceptor rpcInterceptor) {
        rpcFactory.addRpcInterceptor(annotationClass, rpcInterceptor);
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object o) {
        return rpcFactory.getRpcInvokeContext(o);
    }

    @Override
    public <T> T getRpcProxy(Class<T> aClass) {
        Object t = rpcFactory.getRpcProxy(aClass);
        // The app id is set on this proxy's own invoke context, so calls made through it carry the
        // id that AppInfo reports at the time the proxy is fetched.
        rpcFactory.getRpcInvokeContext(t).setAppId(AppInfo.getInstance(LauncherApplication.getInstance()).getAppId());
        return (T) t;
    }

    @Override
    public void prepareResetCookie(Object o) {
        rpcFactory.prepareResetCookie(o);
    }

    @Override
    public <T> T getRpcProxy(Class<T> aClass, Map<String, String> map) {
        // This follows the same steps as the single-argument overload: the proxy comes from the
        // factory, then its context is stamped with the app id.
        Object t = rpcFactory.getRpcProxy(aClass);
        rpcFactory.getRpcInvokeContext(t).setAppId(AppInfo.getInstance(LauncherApplication.getInstance()).getAppId());
        return (T) t;
    }
}
