/*
 * Sends two analytics events through BaseDotBuilderExt. One is a page view for the given page, and
 * the other is a response event with content "删除" and action "出现", sent under the name
 * serviceListPage.
 */
package com.quanoto.modules.qiyu;

import com.quanoto.modules.statistics.BaseDotBuilderExt;

public class QykfDotHelper extends BaseDotBuilderExt {

    private static final long serialVersionUID = -6209523379321414241L;

    public void qikfPageView(String pageName) {
        pageViewDot(pageName);
    }

    public void deleteSessionResponseDot() {
        buildContent("删除");
        buildActionType("出现");
        responseDot("serviceListPage");
    }
}
