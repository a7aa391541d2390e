/*
 * Two home-screen feed content widgets bind to the model held by the shared HomeRecFeedManager. If
 * the manager is loading or has no model, the widget registers itself there instead of binding.
 * The widget also reports a nested-scroll view and a scroll height derived from the screen.
 */
package com.quanoto.modules.main.holder;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.main.csection.container.RecFeedContentWidget;
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.quanoto.modules.main.csection.tab.RecFeedTabWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

import common.framework.base.util.DensityUtils;
import common.framework.business.scroll.NestedScrollHelper;
import common.framework.business.home.feed.layout.RecFeedLayoutConfig;
import common.framework.business.home.recfeed.HomeRecFeedManager;
import common.framework.business.home.recfeed.RecFeedHelper;
import common.framework.business.home.recfeed.RecFeedStyle;
import common.framework.business.widget.nested.NestedScrollChild;

public final class HomeRecFeedContentWidget extends RecFeedContentWidget implements NestedScrollChild {
    static {
        ReportUtil.addClassCallTime(1814029042);
        ReportUtil.addClassCallTime(-1913923882);
    }

    public final void bindData(RecFeedTabModel model) {
        // Always passes true as setData's second argument.
        setData(model, true);
    }

    @Override
    public View getNestedScrollView() {
        // The nested scroll view is located by NestedScrollHelper starting from this widget.
        return NestedScrollHelper.INSTANCE.findNestedScrollView(this);
    }

    @Override
    public int getScrollChildHeight() {
        // Screen height minus the top bar, the tab widget's minimum height and the styled tab
        // height. For example, 2000 - 150 - 100 - 80 = 1670.
        return DensityUtils.getScreenHeight(getContext()) - RecFeedLayoutConfig.TOP_BAR_HEIGHT - RecFeedTabWidget.MIN_HEIGHT - RecFeedStyle.tab.getHeight();
    }

    public final void onBindData(JSONObject jsonObject) {
        HomeRecFeedManager instance = HomeRecFeedManager.getInstance();
        boolean isLoading = instance.isLoading();
        HomeRecFeedManager instance2 = HomeRecFeedManager.getInstance();
        RecFeedTabModel model = instance2.getModel();
        // Binds only when the manager is idle and holds a model; otherwise the widget hands itself
        // over through registerContent.
        if (isLoading || model == null) {
            HomeRecFeedManager.getInstance().registerContent(this);
        } else {
            bindData(model);
        }
    }

    public HomeRecFeedContentWidget(Context context, RecFeedContentWidgetParam recFeedContentWidgetParam, RecFeedHelper recFeedHelper) {
        super(context, recFeedContentWidgetParam, recFeedHelper);
    }
}
