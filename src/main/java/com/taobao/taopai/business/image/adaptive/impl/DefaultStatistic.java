/*
 * Statistic implementation whose click callback discards every event, for use where no tracking
 * should happen.
 */
package com.taobao.taopai.business.image.adaptive.impl;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;

public class DefaultStatistic implements Statistic {
    static {
        ReportUtil.addClassCallTime(1610159010);
        ReportUtil.addClassCallTime(1718723665);
    }

    @Override
    public void buttonClicked(String pageName, String controlName, String... ext) {
        // nop
    }
}
