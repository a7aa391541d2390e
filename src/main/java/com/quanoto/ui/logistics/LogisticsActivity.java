/*
 * Shows logistics tracking for one order. It reads the order ids from the launching intent and
 * requests waybills through LogisticsService. LogisticsCallback then stores the parsed list in
 * companies, builds one package tab per waybill and shows the first one. Each tab's
 * PackageClickListener calls showCompany with its own index. showCompany switches between the
 * loading, no-network, empty and list states and rebuilds the list headers and adapter for the
 * chosen waybill. The callback and listener use the package-private fields companies, scrollView
 * and selectedPackageView directly, so companies must be set before onSelectionChanged or
 * showCompany runs.
 */
package com.quanoto.ui.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import com.quanoto.meta.WayBillInfo;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.service.LogisticsService;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.ui.logistics.tab.PackageTabView;

import java.util.List;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener {

    private LogisticsService service = new LogisticsService();
    /**
     * Set by LogisticsCallback on success and null until then. The tab listeners read it to pick a
     * waybill.
     */
    List<WayBillInfo> companies;
    private ListView infoList;
    /** 正在获取物流信息 */
    private LinearLayout loadingLayout;
    /** 无网状态 */
    private LinearLayout noNetworkLayout;
    /** 物流信息为空 */
    private LinearLayout emptyLayout;

    private String orderId;
    /**
     * Never sent to the service, but loadData will not run unless this extra is present as well.
     */
    private String gOrderId;

    /**选中的物流*/
    private WayBillInfo currentCompany;
    /**
     * Steps of currentCompany. When non-empty they are handed to a new LogisticsAdapter.
     */
    private List<WayBillInfo.WayBillStep> traces;

    private LogisticsAdapter adapter;
    /**物流公司信息*/
    private ViewGroup companyHead;
    /**
     * companyHead and hintHead are the header views currently attached to infoList. They are kept
     * so the next showCompany can remove them before adding fresh ones.
     */
    private View hintHead;
    /**
     * Company header outside the list, shown only when the chosen waybill has no steps.
     */
    private RelativeLayout companyHeadLayout;
    /**
     * Tab whose underline is shown: the first tab when tabs are built, then whichever tab
     * PackageClickListener last handled.
     */
    PackageTabView selectedPackageView;
    private LinearLayout tabLayout;
    HorizontalScrollView scrollView;
    private View line;

    /**
     * Fills the name and waybill-number views of the given header. A company name equal to the
     * literal text "null" blanks the name and shows the no-number placeholder. Otherwise an empty
     * waybill number falls back to that placeholder. The number goes through the logistics_number
     * format string, which takes one argument.
     */
    private void fillCompanyHead(ViewGroup companyHead) {
        TextView name = (TextView) companyHead.findViewById(R.id.logistics_company_name);
        TextView orderNum = (TextView) companyHead.findViewById(R.id.logistics_order_num);
        
        String orderFormatStr = getResources().getString(R.string.logistics_number);
        if ("null".equals(currentCompany.getLogisticsCompanyName())) {
            name.setText("");
            orderNum.setText(String.format(orderFormatStr, getString(R.string.no_tranform_id)));
        } else {
            name.setText(currentCompany.getLogisticsCompanyName());
            String orderNumber = TextUtils.isEmpty(currentCompany.getWaybillNum()) ? getString(R.string.no_tranform_id) : currentCompany.getWaybillNum();
            orderNum.setText(String.format(orderFormatStr, orderNumber));
        }

    }

    /**
     * Brings the screen in line with companies[position]. All status layouts are hidden first so
     * only one state ends up visible. position must be a valid index when the list is non-empty.
     */
    final void showCompany(List<WayBillInfo> companies, int position) {
        loadingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // No waybills at all. The message depends on connectivity at this moment, so a failed
        // request shows the empty layout when online and the no-network layout when offline.
        if (companies == null || companies.size() == 0) {
            infoList.setVisibility(View.GONE);
            companyHeadLayout.setVisibility(View.GONE);
            if (NetworkUtils.isNetworkConnected(this)) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        } else {
            currentCompany = companies.get(position);
            traces = currentCompany.getWayBills();
            // A waybill without steps uses the static header beside the empty layout instead of
            // list headers.
            if (traces == null || traces.size() == 0) {
                companyHeadLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                infoList.setVisibility(View.GONE);
                infoList.setVisibility(View.GONE);
                fillCompanyHead(companyHeadLayout);
            } else {
                // Headers from the previous selection are removed first; otherwise each tab switch
                // would stack another pair above the list.
                if (companyHead != null)
                    infoList.removeHeaderView(companyHead);
                if (hintHead != null)
                    infoList.removeHeaderView(hintHead);
                companyHead = (ViewGroup) LayoutInflater.from(this).inflate(
                        R.layout.logistics_company_head, null);
                hintHead = LayoutInflater.from(this).inflate(R.layout.logistics_hint_head, null);
                infoList.addHeaderView(companyHead);
                infoList.addHeaderView(hintHead);
                fillCompanyHead(companyHead);

                // A new adapter is made for each selection. Calling setAdapter after addHeaderView
                // lets the list wrap it together with the headers.
                adapter = new LogisticsAdapter(this, traces);
                emptyLayout.setVisibility(View.GONE);
                companyHeadLayout.setVisibility(View.GONE);
                infoList.setVisibility(View.VISIBLE);
                infoList.setAdapter(adapter);
            }
        }
    }

    /**
     * Looks up every view this screen uses. It must run after setContentView and before loadData
     * or showCompany, which dereference these fields.
     */
    private void initViews() {
        FrameLayout leftLayout = (FrameLayout) findViewById(R.id.left_layout);
        leftLayout.setOnClickListener(this);
        ((TextView) findViewById(R.id.middle_title)).setText(R.string.logistics_title);
        FrameLayout rightLayout = (FrameLayout) findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.GONE);
        tabLayout = (LinearLayout) findViewById(R.id.logistics_tab_layout);
        // Makes the tab row at least screen-wide, so up to four weighted tabs share the full
        // width.
        tabLayout.setMinimumWidth(DensityUtils.getScreenWidth());
        companyHeadLayout = (RelativeLayout) findViewById(R.id.logistics_company_head);
        scrollView = (HorizontalScrollView) findViewById(R.id.logistics_horizontal_scroll);
        line = findViewById(R.id.logistics_line);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.logistics_empty_layout);
        TextView noneNetWorkText = (TextView) noNetworkLayout.findViewById(R.id.load_refresh);
        // The retry text inside the no-network layout is routed to onClick, which calls loadData
        // again.
        noneNetWorkText.setOnClickListener(this);

        infoList = (ListView) findViewById(R.id.logistics_info);
    }

    private void loadData() {
        // Both intent extras are required. If either is missing, nothing is requested and the
        // loading layout set in onCreate stays up.
        if (orderId == null || gOrderId == null) return;
        service.getLogisticsInfo(orderId, new LogisticsCallback(this));
    }

    /**
     * Builds one PackageTabView per waybill, labelled 包裹1, 包裹2 and so on. The first tab is marked
     * selected and stored in selectedPackageView. The horizontal strip and its divider appear only
     * with two or more packages. With at most four packages each tab gets zero width and weight 1,
     * so they split the row evenly. With five or more, tabs keep their own width and the strip
     * scrolls.
     */
    public void onSelectionChanged(){
        if (companies.size() >= 2){
            scrollView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < companies.size(); i++){
            PackageTabView tabView = new PackageTabView(getApplicationContext());
            if (companies.size() <= 4) {
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            if (i == 0){
                tabView.bindData("包裹"+(i+1), true, i);
                selectedPackageView = tabView;
            }else {
                tabView.bindData("包裹"+(i+1), false, i);
            }
            tabView.setOnClickListener(new PackageClickListener(this));
            tabLayout.addView(tabView);
        }
    }

    /**
     * Handles the back area and the no-network retry text; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_refresh:
                loadData();
                break;
            case R.id.left_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        gOrderId = intent.getStringExtra("gOrderId");
        Log.e("xxx", "mOrderId = " + orderId);
        Log.e("xxx", "mGOrderId = " + gOrderId);
        SessionState.switchReferer("other");
        initViews();
        // When online, shows the loading state and sends the request. When offline, shows the
        // no-network state without a request, leaving the retry to the refresh text.
        if (NetworkUtils.isNetworkConnected(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadData();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionState.restoreReferer("other");
    }
}
