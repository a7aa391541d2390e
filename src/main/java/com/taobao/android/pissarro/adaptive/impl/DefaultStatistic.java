/*
 * Implements Statistic with no effect: every page, button and event callback ignores its arguments
 * and returns at once. Statistics calls made through it therefore do nothing.
 */
package com.taobao.android.pissarro.adaptive.impl;

import com.taobao.android.pissarro.adaptive.stat.Statistic;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DefaultStatistic implements Statistic {

    static {
        ReportUtil.addClassCallTime(-448147846);
        ReportUtil.addClassCallTime(1313795193);
    }

    @Override
    public void pageAppear(Object context) {

    }

    @Override
    public void pageDisAppear(Object context) {

    }

    @Override
    public void updatePageName(Object context, String pageName) {

    }

    @Override
    public void updatePageProperties(Object context, Map<String, String> properties) {

    }

    @Override
    public void buttonClicked(String buttonName, String s, String... paramStrings) {

    }

    /**
     * Accepts any number of trailing params and discards every argument, null ones included.
     */
    @Override
    public void commitEvent(String eventId, int i, Object argo1, Object argo2,
                            Object argo3, String... params) {

    }
}
