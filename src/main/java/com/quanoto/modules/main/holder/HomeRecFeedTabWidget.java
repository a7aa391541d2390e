/*
 * A sticky recommendation-feed tab widget binds to the shared HomeRecFeedManager model when it is
 * ready. Otherwise it registers itself with the manager, following the same pattern as the content
 * widget.
 */
package com.quanoto.modules.main.holder;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.quanoto.modules.main.csection.container.model.RecFeedTabWidgetParam;
import com.quanoto.modules.main.csection.tab.RecFeedTabWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

import common.framework.business.home.recfeed.HomeRecFeedManager;
import common.framework.business.home.recfeed.RecFeedHelper;
import common.framework.business.widget.StickyTab;

public final class HomeRecFeedTabWidget extends RecFeedTabWidget implements StickyTab {
    static {
        ReportUtil.addClassCallTime(-297051250);
        ReportUtil.addClassCallTime(-1690515438);
    }

    public final void bindData(RecFeedTabModel model) {
        setData(model);
    }

    public final void onBindData(JSONObject jsonObject) {
        HomeRecFeedManager instance = HomeRecFeedManager.getInstance();
        boolean isLoading = instance.isLoading();
        HomeRecFeedManager instance2 = HomeRecFeedManager.getInstance();
        RecFeedTabModel model = instance2.getModel();
        // If the manager is loading or has no model yet, the widget registers through registerTab
        // instead of binding now.
        if (isLoading || model == null) {
            HomeRecFeedManager.getInstance().registerTab(this);
        } else {
            bindData(model);
        }
    }

    public HomeRecFeedTabWidget(Context context, RecFeedTabWidgetParam recFeedTabWidgetParam, RecFeedHelper recFeedHelper) {
        super(context, recFeedTabWidgetParam, recFeedHelper);
    }

    @Override
    public boolean isSticky() {
        return true;
    }
}
