/*
 * Hands each analytics call to the one session given at construction, tagged "click", "net" or
 * "show". The two-argument overloads pass null params and extras, which the session skips when it
 * merges attributes, so only the page values go out.
 */
package com.quanoto.analysis;

import java.util.Map;

/**
 * Hands a page's analytics calls on to its session.
 */
public class DefaultAnalysisProxy implements AnalyticsProxyApi {

    private final AnalysisSession session;

    public DefaultAnalysisProxy(AnalysisSession session) {
        this.session = session;
    }

    @Override
    public void putAdditionPageValue(AdditionalPageValues params) {
        session.putPageValues(params);
    }

    @Override
    public void click(String spmC, String spmD) {
        click(spmC, spmD, null, null);
    }

    @Override
    public void click(String spmC, String spmD, Map<String, String> params, Map<String, String> extras) {
        session.report("click", spmC, spmD, params, extras);
    }

    @Override
    public void net(String spmC, String apiName) {
        net(spmC, apiName, null, null);
    }

    @Override
    public void net(String spmC, String apiName, Map<String, String> params, Map<String, String> result) {
        // apiName fills the spmD slot, so the label becomes "spmC.apiName". The result map is
        // merged last, so its keys override equal keys from the page values and the params.
        session.report("net", spmC, apiName, params, result);
    }

    @Override
    public void show(String spmC, String spmD) {
        show(spmC, spmD, null, null);
    }

    @Override
    public void show(String spmC, String spmD, Map<String, String> params, Map<String, String> extras) {
        session.report("show", spmC, spmD, params, extras);
    }
}
