/*
 * Builds analytics events for the contacts page: page status, permission-dialog views and clicks,
 * and button clicks. It remembers the last status, whether it was set through pageProperty or
 * buildStatus, so that click attaches that status to later click events.
 */
package com.quanoto.modules.seeding.contacts;

import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ContactsDotsHelper extends BaseDotBuilderExt {
    private static final long serialVersionUID = 6761982374914639322L;
    /**
     * Last status seen; it is null until pageProperty's callback runs or buildStatus is called.
     */
    private String mStatus;

    static {
        ReportUtil.addClassCallTime(251948114);
    }

    public ContactsDotsHelper() {
    }

    /**
     * mStatus is updated inside fillParams, so it changes only when the base class invokes the
     * callback.
     */
    public void pageProperty(String pageId, String status) {
        propertyDot(pageId, new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> dotMap) {
                super.fillParams(dotMap);
                mStatus = status;
                dotMap.put("status", status);
            }
        });
    }

    public void dialogPageView(String pageId) {
        buildActionType("出现");
        paveViewByPopup(pageId);
    }

    /**
     * Unlike click, no status is attached to dialog clicks.
     */
    public void dialogClick(String pageId, String zone) {
        buildActionType("点击");
        buildZone(zone);
        clickDot(pageId, null);
    }

    public void click(String pageId, String zone) {
        buildActionType("点击");
        buildStatus(mStatus);
        buildZone(zone);
        clickDot(pageId, null);
    }

    @Override
    public BaseDotBuilderExt buildStatus(String status) {
        this.mStatus = status;
        return super.buildStatus(status);
    }
}
