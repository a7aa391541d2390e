/*
 * Single-tab variant of SelectBottomView. It offers only the order entry, hides the tab strip and
 * opens the order panel at once, so no browsing tab is shown.
 */
package com.quanoto.modules.qiyu.widgets.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.modules.qiyu.model.BotSelectConfigItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.modules.qiyu.adapter.BotSelectTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderBottomView extends SelectBottomView {
    static {
        ReportUtil.addClassCallTime(757195150);//com.quanoto.modules.qiyu.widgets.actionview.OrderBottomView
    }
    public OrderBottomView(Context context) {
        super(context);
    }

    public OrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupTabView(int defaultTabType, long merchantId) {
        this.mMerchantId = merchantId;
        List<BotSelectConfigItem> tabList = new ArrayList<>();
        BotSelectConfigItem orderItem = new BotSelectConfigItem();
        orderItem.title = "发送订单";
        orderItem.localType = BotSelectConfigItem.TYPE_ORDER;
        tabList.add(orderItem);

        BotSelectTabAdapter adapter = new BotSelectTabAdapter(getContext(), tabList);
        mTabLayout.setAdapter(adapter);
        mTabLayout.refreshView();
        mTabLayout.switchToPosition(0);
        mTabLayout.setVisibility(View.GONE);
        // mMerchantId is assigned first because setupOrderStub creates its helper from the value
        // passed here.
        setupOrderStub(mMerchantId);
    }
}
