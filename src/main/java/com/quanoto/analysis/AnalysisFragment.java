/*
 * Fragment counterpart of AnalysisActivity, following the same pattern: a token restored from
 * saved state or drawn from the shared counter, a proxy over the session it selects, and
 * forwarding of resume, pause and destroy to AnalysisManager. The page name is read from the
 * arguments bundle under AnalyseRouter rather than from an annotation. It also reports resume,
 * hidden changes, view creation and visibility hint changes to ClickTracker, so that these
 * fragment events reach click tracking.
 */
package com.quanoto.analysis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class AnalysisFragment extends Fragment implements AnalyticsProxyApi, PageInfoProvider {

    // arguments中存放页面名的键
    public static final String AnalyseRouter = "analyse_router";

    /**
     * Bundle key under which the fragment's token survives recreation.
     */
    private static final String Session_Key = "_session_fragment_token";

    /**
     * Null until onCreate runs; tracking calls made earlier throw NullPointerException.
     */
    private AnalyticsProxyApi mAnalyseProxy;

    private int mToken = -1;

    static {
        ReportUtil.addClassCallTime(737133040);
        ReportUtil.addClassCallTime(1921569052);
        ReportUtil.addClassCallTime(1318580047);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mToken = savedInstanceState.getInt(Session_Key, -1);
        }
        // Drawing from the counter that activities also use keeps fragment and activity tokens
        // apart.
        if (mToken == -1) {
            mToken = AnalysisManager.tokenCounter.getAndIncrement();
        }

        AnalysisSession session = AnalysisManager.getInstance().getSession(this, mToken);
        if (session != null) {
            mAnalyseProxy = new DefaultAnalysisProxy(session);
        } else {
            // Falling back to the default session means the proxy is always set once onCreate
            // returns.
            mAnalyseProxy = new DefaultAnalysisProxy(AnalysisManager.getInstance().getDefaultSession());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(Session_Key, mToken);
        super.onSaveInstanceState(outState);
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        // ClickTracker is notified before the framework's own resume handling and the session
        // resume.
        ClickTracker.trackFragmentResume(this);
        super.onResume();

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
        Bundle arguments = getArguments();
        // Missing arguments, a missing key and an empty string all count as having no router.
        return arguments != null && !TextUtils.isEmpty(arguments.getString(AnalyseRouter, null));
    }

    @Override
    public String getPageName() {
        Bundle arguments = getArguments();
        // Unlike the activity, this returns null rather than a placeholder when the arguments or
        // the key are absent, and it returns an empty string as is even though hasRouter reports
        // false for it.
        return arguments != null ? arguments.getString(AnalyseRouter, null) : null;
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

    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.trackViewCreated(this, view);

    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the new visibility hint after the superclass has recorded it.
        ClickTracker.trackUserVisibleChanged(this, isVisibleToUser);
    }
}
