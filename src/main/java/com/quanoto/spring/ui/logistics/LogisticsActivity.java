/*
 * Shows logistics tracking for one order: the order IDs come from the launching intent, a single
 * HTTP request fetches the order's logistics, and the result decides which of the loading,
 * no-network, empty or paged views is visible. requestLogistics sends the request. Its callback
 * stores the waybill, notice tips and virtual-order flag in fields and then calls
 * findlogisticsDataView, which hides all status layouts and shows exactly one outcome. The refresh
 * button inside the no-network layout re-runs requestLogistics.
 */
package com.quanoto.spring.ui.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.bradelor.tab.SmartTabLayout;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.manager.LogisticsLoader;
import com.quanoto.spring.model.logistics.Logistics;
import com.quanoto.spring.model.logistics.NoticeTips;
import com.quanoto.spring.model.logistics.WayBillInfo;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.logistics.adapter.LogisticsAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 物流跟踪
 */
public class LogisticsActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private LogisticsAdapter adapter;
    SmartTabLayout tabLayout; //tab标签
    private View noticeLayout;
    private TextView noticeText;

    private String orderId;  // 精简订单id
    private String gOrderId;  // 订单id
    private LinearLayout loadingLayout;   // loading 加载
    private LinearLayout noNetworkLayout;    // 无网络加载
    private LinearLayout emptyLayout;    // 无物流信息

    /**
     * Its parseTo wraps the callback given to the HTTP request, so onSuccess receives the parsed
     * response as a Logistics object.
     */
    private LogisticsLoader logisticsLoader = new LogisticsLoader();
    WayBillInfo wayBillInfo;
    private NoticeTips noticeTips;
    /**
     * Set in onSuccess when getIsVirtualOrder() equals 1, and handed to the adapter before it
     * refreshes.
     */
    private boolean isVirtualOrder;//是否为虚拟拆出子单，是返回1

    @Override
    public final String getPageName() {
        return "LogisticsTrackPage";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        gOrderId = intent.getStringExtra("gOrderId");
        // The page-tracking attribute "ID" gets gOrderId, which is null if the intent lacks that
        // extra.
        dotBuilder.attributeMap.put("ID", gOrderId);

        FrameLayout rigLayout = (FrameLayout) findViewById(R.id.left_layout);
        rigLayout.setOnClickListener(this);
        FrameLayout rLayout = (FrameLayout) findViewById(R.id.right_layout);
        rLayout.setVisibility(View.GONE);
        TextView mddleTitle = (TextView) findViewById(R.id.middle_title);
        mddleTitle.setText(R.string.logistics_title);

        //提示语
        noticeLayout = (findViewById(R.id.logistics_notice_layout));
        noticeText = (TextView) findViewById(R.id.logistics_notice);

        //物流的显示
        viewPager = (ViewPager) findViewById(R.id.smart_tab_layout_viewpager);
        adapter = new LogisticsAdapter(this);
        viewPager.setAdapter(adapter);
        tabLayout = (SmartTabLayout) findViewById(R.id.logistics_smart_tab_layout);
        tabLayout.setCustomTabView(R.layout.logistics_smart_layout_tab, R.id.logistics_smart_tab_layout_tab);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.logistics_empty_layout);
        TextView btnRefresh = (TextView) noNetworkLayout.findViewById(R.id.loading_load_refresh);
        btnRefresh.setOnClickListener(this);

        // The request is sent and the loading layout shown only when the network is available;
        // otherwise only the no-network layout appears, and its refresh button retries.
        if (NetworkUtils.isNetworkAvailable()) {
            loadingLayout.setVisibility(View.VISIBLE);
            requestLogistics();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            // Refresh re-sends the request without showing the loading layout; the no-network
            // layout stays until findlogisticsDataView resets the status views.
            case R.id.loading_load_refresh:
                requestLogistics();
                break;
        }
    }

    /**
     * 请求数据
     */
    private void requestLogistics() {
        // Both IDs are required: gOrderId goes into the URL path and orderId into the query
        // parameters. If either is missing, nothing is sent and the screen keeps its current
        // state, for example the loading layout.
        if (orderId == null || gOrderId == null) {
            return;
        }
        ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Logistics logistics = (Logistics) result;
                wayBillInfo = logistics.getWayBillInfo();
                noticeTips = logistics.getNoticeTips();
                isVirtualOrder = logistics.getIsVirtualOrder() == 1 ? true : false;
                // The tab strip appears only for two or more packages; a package count of 1 hides
                // it and the pager shows a single page.
                if (wayBillInfo != null && 2 <= wayBillInfo.getPackageCount()) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }

                // The notice banner appears only when the tip text is non-empty; tapping the text
                // opens the tip's link URL through ActivityUtils.
                if (noticeTips != null && !TextUtils.isEmpty(noticeTips.getTipsContent())) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    noticeText.setText(noticeTips.getTipsContent());
                    noticeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtils.startActivityByUrl(LogisticsActivity.this, noticeTips.getTipsLinkUrl());
                        }
                    });
                } else {
                    noticeLayout.setVisibility(View.GONE);
                }


                findlogisticsDataView(wayBillInfo, logistics.getFlowChartUrl());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Passing null makes findlogisticsDataView choose between the empty and no-network
                // layouts based on current connectivity.
                findlogisticsDataView(null, null);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The request URL is baseUrl + "/api/user/order/logistics/" + gOrderId + "?V330", with
        // orderId sent as a parameter, using the common headers.
        new HttpRequests().getWithHeaders(ApiConfig.baseUrl, "/api/user/order/logistics/" + gOrderId + "?V330", params,
                RequestHeaders.buildCommonHeaders(), null, logisticsLoader.parseTo(callback));
    }

    /**
     * 填充模块的数据
     */
    private void findlogisticsDataView(WayBillInfo wayBill, String flowChartUrl) {
        // All three status layouts are hidden first, so only the one chosen below ends up visible.
        loadingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // No waybill or zero packages shows the empty layout when connected and the no-network
        // layout when not. For example, a failed request while offline ends on the no-network
        // layout with its refresh button.
        if (null == wayBill || 0 == wayBill.getPackageCount()) {
            if (NetworkUtils.isNetworkConnected()) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        } else if (CollectionUtils.isEmpty(wayBill.getBillList())) {
            //没有查询到信息
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // The adapter's fields are set before refresh(); binding the tab layout to the pager
            // afterwards builds tabs from the refreshed pages.
            adapter.billList = wayBillInfo.getBillList();
            adapter.isVirtualOrder = isVirtualOrder;
            adapter.flowChartUrl = flowChartUrl;
            adapter.refresh();
            tabLayout.setViewPager(viewPager);
        }
    }
}
