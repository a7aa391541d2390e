/*
 * Base activity that binds each screen instance to an analytics session through an integer token.
 * onCreate restores the token from saved state or draws a new one from the shared counter. It then
 * wraps the matching session, or the default session when none is returned, in a proxy that every
 * click, net and show call forwards to. The same token goes to AnalysisManager on resume, pause
 * and destroy, and onSaveInstanceState stores it so that a recreated activity rejoins its session.
 * The page name comes from the PageName annotation on the concrete class.
 */
package com.quanoto.analysis;

import android.os.Bundle;
import android.util.Log;

import com.quanoto.annotation.router.PageName;
import app.util.PreferenceUtils;
import com.quanoto.core.app.CoreBaseActivity;
import com.quanoto.modules.track.TrackUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public abstract class AnalysisActivity extends CoreBaseActivity implements AnalyticsProxyApi, PageInfoProvider {

    /**
     * Bundle key under which the token survives activity recreation.
     */
    private static final String Session_Key = "_session_activity_token";

    /**
     * -1 means no token has been assigned yet; any other value came from the saved bundle or from
     * the counter.
     */
    private int mToken = -1;

    /**
     * Null until onCreate runs, so a tracking call made before then throws NullPointerException.
     */
    protected AnalyticsProxyApi mAnalyseProxy;

    static {
        ReportUtil.addClassCallTime(731435695);
        ReportUtil.addClassCallTime(1921569052);
        ReportUtil.addClassCallTime(1318580047);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mToken = savedInstanceState.getInt(Session_Key, -1);
        }
        // A new token is drawn only for a fresh instance or for a bundle that lacks the key;
        // getAndIncrement on the counter shared with AnalysisFragment gives each instance a
        // distinct value.
        if (mToken == -1) {
            mToken = AnalysisManager.tokenCounter.getAndIncrement();
        }


        AnalysisSession session = AnalysisManager.getInstance().getSession(this, mToken);
        if (session != null) {
            mAnalyseProxy = new DefaultAnalysisProxy(session);
        } else {
            // Falling back to the default session leaves mAnalyseProxy non-null after onCreate.
            mAnalyseProxy = new DefaultAnalysisProxy(AnalysisManager.getInstance().getDefaultSession());
        }

        // shouldExposure returns false here, so only subclasses that override it report an
        // exposure on creation.
        if (shouldExposure()) {
            TrackUtils.trackExposure(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(Session_Key, mToken);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        //启动页在引导页未展示且隐私协议未同意的情况下不上报数据
        boolean welcomeNoShow = false;
        boolean noAgreeState = false;
        // Resume reporting is skipped only when both show_welcome is 0 and hasAgree is false; for
        // example 0 and false skip it, while 1 and false report it.
        int isWelcomeShow = PreferenceUtils.getInt("show_welcome", 0);
        if (isWelcomeShow == 0) {
            welcomeNoShow = true;
        }
        boolean isAgreeState = PreferenceUtils.getBoolean("hasAgree", false);
        if (!isAgreeState) {
            noAgreeState = true;
        }
        try {
            // isBlock ends up true when reporting should go ahead and false when it should be
            // skipped.
            boolean isBlock = false;
            if (welcomeNoShow && noAgreeState) {
                isBlock = false;
            } else {
                isBlock = true;
            }
            if (this.getClass() != null && this.getClass().getName() != null) {
                // Only classes whose name contains SplashActivity or OuterStartAppActivity are
                // gated; every other activity reaches the AnalysisManager resume call.
                if (this.getClass().getName().contains("SplashActivity")|| this.getClass().getName().contains("OuterStartAppActivity")) {
                    Log.e("pc", "analysis block: " + !isBlock);
                    if (!isBlock)
                        return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AnalysisManager.getInstance().onResume(mToken);
    }

    @Override
    public void onPause() {
        super.onPause();

        AnalysisManager.getInstance().onPause(mToken);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AnalysisManager.getInstance().onDestroy(mToken);
    }

    @Override
    public boolean hasRouter() {
        // getClass returns the runtime subclass, so the annotation is read from the concrete
        // activity.
        return getClass().getAnnotation(PageName.class) != null;
    }

    @Override
    public String getPageName() {
        return hasRouter() ? getRouterPageName() : "no-page-name";
    }

    /**
     * Callers need hasRouter to be true first: without the annotation, pageName is null and
     * value() throws. An empty array yields no-page-name, and with several routes the first one is
     * used.
     */
    public String getRouterPageName() {
        PageName pageName = getClass().getAnnotation(PageName.class);
        String[] route = pageName.value();
        return route == null || route.length == 0 ? "no-page-name" : route[0];
    }

    @Override
    public void putAdditionPageValue(AdditionalPageValues params) {
        mAnalyseProxy.putAdditionPageValue(params);
    }

    @Override
    public void click(String spmC, String spmD) {
        mAnalyseProxy.click(spmC, spmD);
    }

    @Override
    public void click(String spmC, String spmD, Map<String, String> params,
                      Map<String, String> extras) {
        mAnalyseProxy.click(spmC, spmD, params, extras);
    }

    @Override
    public void net(String spmC, String apiName) {
        mAnalyseProxy.net(spmC, apiName);
    }

    @Override
    public void net(String spmC, String apiName, Map<String, String> params, Map<String, String> result) {
        mAnalyseProxy.net(spmC, apiName, params, result);
    }

    @Override
    public void show(String spmC, String spmD) {
        mAnalyseProxy.show(spmC, spmD);
    }


    @Override
    public void show(String spmC, String spmD, Map<String, String> params,
                     Map<String, String> extras) {
        mAnalyseProxy.show(spmC, spmD, params, extras);
    }

    /**
     * Hook that subclasses override to turn on exposure tracking in onCreate.
     */
    public boolean shouldExposure() {
        return false;
    }
}
