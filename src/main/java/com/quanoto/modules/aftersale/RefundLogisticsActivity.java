/*
 * Shows the return-shipment tracking for one refund application. onCreate builds a list header
 * from the intent's logistics name and code, then getData starts two independent requests. One
 * decides whether the customer-service title icon is shown and stores the entrance data. The other
 * loads the track and hands it to refreshView, which either fills the list or shows the empty
 * view. onTitleAction reads the stored entrance and the order ids when that icon is tapped, so a
 * tap before the entrance request returns sends no shop id.
 */
package com.quanoto.modules.aftersale;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import account.ServiceRegistry;
import com.quanoto.base.service.customer.CustomerEntrance;
import app.customer.CustomerServiceEntrance;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.aftersale.api.RefundApi;
import com.quanoto.modules.aftersale.api.RefundApi.RefundLogisticsParser;
import com.quanoto.modules.aftersale.model.RefundLogisticsModel;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.order.model.logistics.WayBill;
import app.adapter.WayBillAdapter;
import app.image2.ImageLoaderManager;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundLogisticsActivity extends BaseActivity {
    private View mNoLogisticsView;
    private String applyId;
    private TextView mCodeView;
    private ImageView mCustImg;
    /**
     * Stays null until the entrance request succeeds; onTitleAction checks it before reading
     * selectType or qiyuDomain.
     */
    private CustomerEntrance mEntrance;
    private String gorderId;
    private ListView mListView;
    private LoadingView mLoadingView;
    private TextView mNameView;
    private String mOrderId;
    private String orderItemId;

    /**
     * Reads the ids from the intent on every run, so a reload from the loading view repeats both
     * requests with the same ids. An empty applyId returns without any request and leaves the
     * loading view as it was.
     */
    private void getData() {
        this.applyId = getIntent().getStringExtra("applyId");
        if (!StringUtils.isEmpty(this.applyId)) {
            this.gorderId = getIntent().getStringExtra("gorderId");
            this.mOrderId = getIntent().getStringExtra("orderId");
            this.orderItemId = getIntent().getStringExtra("orderItemId");
            // Entrance request, code 8. On failure the icon stays hidden. On success the entrance
            // is always stored, and the icon is shown only when selectType is non-zero.
            ServiceRegistry.get(CustomerServiceEntrance.class).fetchEntrance(8, this.gorderId, this.mOrderId, new QuanotoRequestEngine.NetCallback2() {
                @Override
                public final void onFail(int code, String msg, Object data) {
                    RefundLogisticsActivity.this.mCustImg.setVisibility(View.GONE);
                }

                @Override
                public final void onSuccess(Object data) {
                    CustomerEntrance customerEntrance = (CustomerEntrance) data;
                    RefundLogisticsActivity.this.mEntrance = customerEntrance;
                    if (customerEntrance.selectType != 0) {
                        RefundLogisticsActivity.this.mCustImg.setVisibility(View.VISIBLE);
                    }
                }
            });
            QuanotoRequestEngine.NetCallback2 callback = new QuanotoRequestEngine.NetCallback2() {
                @Override
                public final void onFail(int code, String msg, Object data) {
                    // Puts the loading view into its no-network state; the reload listener set in
                    // onCreate then calls getData again.
                    RefundLogisticsActivity.this.mLoadingView.noNetworkShow();
                    ToastUtils.show(msg);
                }

                @Override
                public final void onSuccess(Object data) {
                    RefundLogisticsModel refundLogisticsModel = (RefundLogisticsModel) data;
                    RefundLogisticsActivity.this.refreshView(refundLogisticsModel);
                }
            };
            QuanotoRequestEngine netClient = new QuanotoRequestEngine();
            RefundLogisticsParser parser = new RefundLogisticsParser();
            Map<String, String> map = new HashMap<>();
            map.put("applyId", this.applyId);
            RequestBuilder builder = new RequestBuilder();
            builder.setResponseParser(parser).setCallback(callback);
            // Gateway endpoint when enabled, otherwise the legacy API
            if (RefundApi.isGatewayEnabled()) {
                // The gateway sends applyId in a POST body, while the legacy path sends the same
                // map as GET query parameters.
                netClient.post(builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/logistics/track").setBody(map));
            } else {
                netClient.get(builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/logistics/track").setParams(map));
            }
        }
    }

    /**
     * Hides the loading view first, then chooses a branch. A null model, a null track list or an
     * empty one all show the no-logistics view instead of rows. Company and number replace the
     * intent-supplied header text only when non-empty, so an empty company keeps the
     * logistics_name extra on screen.
     */
    private void refreshView(RefundLogisticsModel refundLogisticsModel) {
        this.mLoadingView.setVisibility(View.GONE);
        if (refundLogisticsModel != null && refundLogisticsModel.getTrackList() != null && refundLogisticsModel.getTrackList().size() > 0) {
            if (StringUtils.isNotEmpty(refundLogisticsModel.getCompany())) {
                this.mNameView.setText(refundLogisticsModel.getCompany());
            }
            if (StringUtils.isNotEmpty(refundLogisticsModel.getNo())) {
                this.mCodeView.setText(refundLogisticsModel.getNo());
            }
            // Each track entry becomes a WayBill of type 0, in the server's order; three entries
            // give three rows.
            List<WayBill> wayBills = new ArrayList<>();
            for (RefundLogisticsModel.LogisticsModel logisticsModel : refundLogisticsModel.getTrackList()) {
                WayBill wayBill = new WayBill();
                wayBill.setContext(logisticsModel.getContent());
                wayBill.setTime(logisticsModel.getTime());
                wayBill.setType(0);
                wayBills.add(wayBill);
            }
            // Adds one more header below the two added in onCreate, then attaches the adapter that
            // holds the rows.
            this.mListView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.a6i, null));
            this.mListView.setAdapter(new WayBillAdapter(this, wayBills));
            return;
        }
        this.mNoLogisticsView.setVisibility(View.VISIBLE);
    }

    /**
     * Views are looked up before getData runs, because both request callbacks touch mCustImg,
     * mLoadingView and the list.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cu);
        this.mTitleLayout = (TitleLayout) findViewById(R.id.zz);
        // The icon is found by tag 131072, the same value onTitleAction matches. It starts hidden
        // until the entrance request allows it.
        this.mCustImg = (ImageView) this.mTitleLayout.findViewWithTag(131072);
        this.mCustImg.setVisibility(View.GONE);
        this.mListView = (ListView) findViewById(R.id.a01);
        this.mNoLogisticsView = findViewById(R.id.a02);
        this.mLoadingView = (LoadingView) findViewById(R.id.a00);
        this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                RefundLogisticsActivity.this.getData();
            }
        });
        View headerView = LayoutInflater.from(this).inflate(R.layout.a6d, null);
        this.mNameView = (TextView) headerView.findViewById(R.id.clk);
        this.mCodeView = (TextView) headerView.findViewById(R.id.cln);
        this.mNameView.setText(getIntent().getStringExtra("logistics_name"));
        this.mCodeView.setText(getIntent().getStringExtra("logistics_code"));
        headerView.findViewById(R.id.clo).setVisibility(View.GONE);
        headerView.findViewById(R.id.bwr).setVisibility(View.GONE);
        this.mListView.addHeaderView(headerView);
        // This spacer header is full width (-1) and 10 dp tall, and sits between the logistics
        // header and the track rows. It takes AbsListView.LayoutParams because it is a list child.
        View divider = new View(this);
        this.mListView.addHeaderView(divider);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, DensityUtils.dpToPx(10));
        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.k5));
        divider.setLayoutParams(layoutParams);
        // The adapter starts as null; refreshView installs the real one once tracks arrive.
        this.mListView.setAdapter(null);
        ImageLoaderManager.loadResourceImage(R.drawable.ab8, (QuanotoImageView) headerView.findViewById(R.id.clh));
        getData();
    }

    /**
     * Beyond the base class, only action 131072 is handled. It opens a customer-service card
     * carrying the order ids from the intent. The shop id is the entrance's qiyuDomain only when
     * the entrance has loaded and selectType is not 1; otherwise null is passed.
     */
    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            case 131072:
                ServiceRegistry.get(CustomerServiceEntrance.class).createCardBuilder(this).setFrom(11).sendCard(true).setGorderId(this.gorderId)
                        .setOrderId(this.mOrderId).setOrderItemId(this.orderItemId).setShopId(this.mEntrance != null && this.mEntrance.selectType != 1 ? this.mEntrance.qiyuDomain : null).launch();
                return;
            default:
                return;
        }
    }
}
