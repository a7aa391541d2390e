/*
 * Statistic implementation that reports button clicks through the TBS click tracking call, tagging
 * every event with the button control type.
 */
package com.taobao.taopai.business.image.adaptive;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;

public class UTStatistic implements Statistic {
    static {
        ReportUtil.addClassCallTime(798813653);
        ReportUtil.addClassCallTime(1718723665);
    }

    @Override
    public void buttonClicked(String pageName, String controlName, String... ext) {
        // The varargs extras are passed through unchanged as the event's extra arguments.
        TBS.Adv.ctrlClicked(pageName, CT.Button, controlName, ext);
    }
}
