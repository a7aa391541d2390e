/*
 * Reports page "real show" and "real hide" from fragment lifecycle callbacks. The last pause time
 * of each fragment is kept in a concurrent map so that a resume within 500 ms of that pause does
 * not report a second show; the map is cleared in onFinalized.
 */
package com.alibaba.triver.extensions;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageRealShowHidePoint;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.alibaba.ariver.app.api.ui.fragment.RVFragmentLifeCyclePoint;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Triggers page real show / hide on fragment lifecycle changes.
 */
public class TRiverFragmentLifecycleExtension implements RVFragmentLifeCyclePoint {

    /**
     * An entry is written on every pause and is dropped only when onFinalized clears the whole
     * map.
     */
    private Map<RVFragment, Long> fragmentLastOnPauseMap = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(-1539823966);
        ReportUtil.addClassCallTime(1398072804);
    }

    @Override
    public void onFragmentResume(RVFragment fragment) {
        if (fragment.isVisible()) {
            long now = System.currentTimeMillis();
            Long lastOnPauseTime = fragmentLastOnPauseMap.get(fragment);
            // A missing pause time counts as 0, so a first resume always reports a show; a pause
            // at t=1000 followed by a resume at t=1300 gives 300, which is not above 500, so
            // nothing is reported.
            if (now - (lastOnPauseTime == null ? 0 : lastOnPauseTime) > 500) {
                PageRealShowHidePoint.DoPoint.doPageRealShow(fragment.getPage());
            }
        }
    }

    @Override
    public void onFragmentPause(RVFragment fragment) {
        long now = System.currentTimeMillis();
        // The time is recorded even when the fragment is not visible, so the next resume is still
        // debounced.
        fragmentLastOnPauseMap.put(fragment, now);
        if (fragment.isVisible()) {
            PageRealShowHidePoint.DoPoint.doPageRealHide(fragment.getPage());
        }
    }

    @Override
    public void onFragmentAttachByManager(RVFragment fragment) {
        // Unlike the other callbacks, attaching reports a show with no visibility check.
        PageRealShowHidePoint.DoPoint.doPageRealShow(fragment.getPage());
    }

    @Override
    public void onFragmentDetachByManager(RVFragment fragment) {
        if (fragment.isVisible()) {
            PageRealShowHidePoint.DoPoint.doPageRealHide(fragment.getPage());
        }
    }

    @Override
    public void onFragmentManagerPushPage(RVFragment pushedOnFragment, Page page) {
        if (page != null) {
            PageRealShowHidePoint.DoPoint.doPageRealShow(page);
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        fragmentLastOnPauseMap.clear();
    }
}
