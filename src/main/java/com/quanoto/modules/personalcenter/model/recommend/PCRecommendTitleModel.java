/*
 * Section-title list row whose only state is a public title string, supplied through the
 * constructor or assigned later; the no-arg constructor leaves it null.
 */
package com.quanoto.modules.personalcenter.model.recommend;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

public class PCRecommendTitleModel implements Serializable, ListItem {
    private static final long serialVersionUID = -6352641379391317669L;
    /**
     * 下面是标题的内容
     */
    public String title;

    static {
        ReportUtil.addClassCallTime(-92243234);
        ReportUtil.addClassCallTime(466277509);
    }

    public PCRecommendTitleModel(String title) {
        this.title = title;
    }

    public PCRecommendTitleModel() {
    }
}
