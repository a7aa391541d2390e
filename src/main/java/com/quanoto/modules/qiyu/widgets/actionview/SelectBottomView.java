/*
 * Bottom panel with two lazily inflated sections, an order list and a browsing list, switched
 * through a tab strip. setupTabView builds the tabs and opens the starting section. Tab clicks go
 * through onTabItemClick to setupOrderStub or setupFootStub, and each of these inflates its
 * ViewStub on first use, shows its own section and hides the other. Goods clicks from the order
 * section reach the listener given to setOnGoodsClickListener.
 */
package com.quanoto.modules.qiyu.widgets.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.flex.TabLayout;
import com.quanoto.modules.qiyu.model.BotSelectConfigItem;
import com.quanoto.modules.qiyu.model.CustomerGoodsModel;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.modules.qiyu.adapter.BotSelectTabAdapter;
import app.common.modules.qiyu.widget.bottom.FootHelper;
import app.common.biz.customer.widget.select.OnGoodsClickListener;
import app.common.modules.qiyu.widget.bottom.OrderHelper;
import com.quanoto.base.ui.flex.TabItem;
import com.quanoto.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectBottomView extends LinearLayout {
    /**
     * Each stub is inflated at most once, guarded by the cached root views below. Later switches
     * only change visibility.
     */
    private ViewStub orderStub;
    private ViewStub footStub;
    private TextView titleView;
    private View closeView;

    private FootHelper mFootHelper;
    private OrderHelper mOrderHelper;
    private OnGoodsClickListener mOnGoodsClickListener;

    public TabLayout mTabLayout;
    /**
     * Set by setupTabView and read when a tab click opens the order section, so it must be set
     * before tabs are clicked.
     */
    public long mMerchantId;

    private View orderRootView;
    private View footRootView;

    static {
        ReportUtil.addClassCallTime(1414740828);//com.quanoto.modules.qiyu.widgets.actionview.SelectBottomView
    }

    public SelectBottomView(Context context) {
        this(context, null);
    }

    public SelectBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so the findViewById calls below resolve
        // against its children.
        LinearLayout.inflate(context, R.layout.ry_select_bottom_layout, this);
        titleView = (TextView) findViewById(R.id.title);
        closeView = findViewById(R.id.ry_bottom_view_close);
        mTabLayout = (TabLayout) findViewById(R.id.ry_bottom_view_tabs);
        orderStub = (ViewStub) findViewById(R.id.ry_order_stub);
        footStub = (ViewStub) findViewById(R.id.ry_foot_stub);
        mTabLayout.setOnTabItemClickListener((selected, currentSelect, currentPosition) -> onTabItemClick(selected, currentSelect, currentPosition));
    }


    private void onTabItemClick(TabItem selected, TabItem currentSelect, int currentPosition) {
        // Tabs whose data is not a BotSelectConfigItem are ignored. Any localType other than
        // TYPE_ORDER opens the browsing section.
        if (currentSelect.getData() instanceof BotSelectConfigItem) {
            if (((BotSelectConfigItem) currentSelect.getData()).localType == BotSelectConfigItem.TYPE_ORDER) {
                setupOrderStub(mMerchantId);
            } else {
                setupFootStub();
            }
        }
    }

    /**
     * Reads the listener at click time, so a listener set after the order helper exists still
     * receives clicks. A null listener drops the click.
     */
    private void dispatchGoodsClick(CustomerGoodsModel goodsModel) {
        if (mOnGoodsClickListener != null) {
            mOnGoodsClickListener.onClick(goodsModel);
        }
    }

    public View getCloseView() {
        return closeView;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.mOnGoodsClickListener = listener;
    }

    public void setupFootStub() {
        titleView.setText(StringUtils.getString(R.string.ry_select_bottom_view_tab1));
        if (footRootView == null) {
            footStub.inflate();
            footRootView = this.findViewById(R.id.ry_foot_root);
            mFootHelper = FootHelper.create(footRootView);
            // The foot helper gets the listener held at first inflation. Set the listener before
            // the first setupFootStub call for it to reach this helper.
            mFootHelper.onGoodsClickListener = mOnGoodsClickListener;
        } else {
            footRootView.setVisibility(VISIBLE);
        }

        // Leaving the order section releases its helper, while the inflated root is only hidden.
        // The next setupOrderStub therefore builds a fresh helper with the merchantId it is given.
        if (orderRootView != null && mOrderHelper != null) {
            orderRootView.setVisibility(GONE);
            mOrderHelper.release();
            mOrderHelper = null;
        }
    }

    /**
     * merchantId takes effect only when an OrderHelper is created: on the first call, or after the
     * browsing panel released the previous one. Otherwise the existing helper is reused.
     */
    public void setupOrderStub(long merchantId) {
        titleView.setText(StringUtils.getString(R.string.ry_select_bottom_view_tab0));
        if (orderRootView == null) {
            orderStub.inflate();
            orderRootView = this.findViewById(R.id.ry_order_root);
        } else {
            orderRootView.setVisibility(VISIBLE);
        }
        if (mOrderHelper == null) {
            mOrderHelper = OrderHelper.create(orderRootView, merchantId);
            // Goods clicks are routed through dispatchGoodsClick rather than handing over the
            // listener directly.
            mOrderHelper.setOnGoodsClickCallback(goodsModel -> dispatchGoodsClick(goodsModel));
        }

        // The browsing section is only hidden; unlike the order helper, its helper is kept.
        if (footRootView != null) {
            footRootView.setVisibility(GONE);
        }
    }

    /**
     * The tabs are added in a fixed order, order at position 0 and browsing at 1, and the
     * switchToPosition mapping below relies on that order. Example: defaultTabType =
     * TYPE_FOOT_PRINT selects position 1 and calls setupFootStub, while any unknown value becomes
     * TYPE_ORDER, position 0.
     */
    public void setupTabView(int defaultTabType, long merchantId) {
        this.mMerchantId = merchantId;
        List<BotSelectConfigItem> tabList = new ArrayList<>();
        BotSelectConfigItem orderItem = new BotSelectConfigItem();
        orderItem.title = "发送订单";
        orderItem.localType = BotSelectConfigItem.TYPE_ORDER;
        tabList.add(orderItem);

        BotSelectConfigItem footItem = new BotSelectConfigItem();
        footItem.title = "最近浏览";
        footItem.localType = BotSelectConfigItem.TYPE_FOOT_PRINT;
        // unknown tab types fall back to the order tab
        if (defaultTabType != BotSelectConfigItem.TYPE_ORDER && defaultTabType != BotSelectConfigItem.TYPE_FOOT_PRINT) {
            defaultTabType = BotSelectConfigItem.TYPE_ORDER;
        }
        tabList.add(footItem);

        BotSelectTabAdapter adapter = new BotSelectTabAdapter(getContext(), tabList);
        mTabLayout.setAdapter(adapter);
        mTabLayout.refreshView();
        mTabLayout.switchToPosition(defaultTabType == BotSelectConfigItem.TYPE_ORDER ? 0 : 1);

        // The section is opened explicitly here, in addition to selecting the tab.
        if (defaultTabType == BotSelectConfigItem.TYPE_ORDER) {
            setupOrderStub(mMerchantId);
        } else {
            setupFootStub();
        }
    }
}
