/*
 * Shows the logistics track of an after-sale refund. onCreate builds a list header with the
 * carrier name and waybill number from the intent, then getData reads the ids from the intent and
 * starts two requests. One fetches the customer-service entrance, whose result decides whether the
 * title bar's service icon shows and is later read by onTitleAction. The other fetches the track
 * and hands it to refreshView, which fills the list or shows the empty view. A network error on
 * the track request shows the loading view's retry state, and its reload callback runs getData
 * again.
 */
package com.quanoto.aftersale.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import account.ServiceRegistry;

import app.adapter.WayBillAdapter;
import app.customer.CustomerServiceEntrance;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import com.quanoto.R;
import com.quanoto.aftersale.model.RefundLogisticsModel;
import com.quanoto.base.service.customer.CustomerEntrance;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.order.model.logistics.WayBill;
import res.ResourceUtils;
import refund.RefundApi;

import java.util.ArrayList;
import java.util.List;

public class RefundLogisticsActivity extends BaseActivity {

    private TextView mNameView, mCodeView;
    private View mNoLogisticsView;
    private ListView mListView;
    private LoadingView mLoadingView;
    /**
     * Order ids read from the intent in getData and passed on the customer-service card in
     * onTitleAction.
     */
    private String applyId, gorderId, mOrderId, orderItemId;
    private ImageView mCustImg;
    private CustomerEntrance mEntrance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_logistics);
        mTitleLayout = findViewById(R.id.refund_logistics_title);
        // The title bar's action icon is found by tag 131072, the same value onTitleAction
        // compares against; it stays hidden until the entrance request reports a nonzero
        // selectType.
        mCustImg = mTitleLayout.findViewWithTag(131072);
        mCustImg.setVisibility(View.GONE);
        mListView = findViewById(R.id.refund_logistics_list);
        mNoLogisticsView = findViewById(R.id.refund_list_no_logistics);
        mLoadingView = findViewById(R.id.refund_logistics_loading);
        //网络错误刷新事件
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getData();
            }
        });
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_apply_got_logistics_header, null);
        mNameView = (TextView) headerView.findViewById(R.id.corporation_name);
        mCodeView = (TextView) headerView.findViewById(R.id.order_num);
        // These extras fill the header at once; refreshView overwrites them only with non-empty
        // values from the server.
        mNameView.setText(getIntent().getStringExtra("logistics_name"));
        mCodeView.setText(getIntent().getStringExtra("logistics_code"));
        headerView.findViewById(R.id.iv_expand_arrow).setVisibility(View.GONE);
        headerView.findViewById(R.id.divide_10).setVisibility(View.GONE);
        mListView.addHeaderView(headerView);
        // A blank spacer row, DensityUtils.scaleInt(10) high and painted in the ij colour, sits
        // between the header and the track entries.
        View tenHeight = new View(this);
        mListView.addHeaderView(tenHeight);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleInt(10));
        tenHeight.setBackgroundColor(ResourceUtils.getColor(this, R.color.ij));
        tenHeight.setLayoutParams(params);
        // A null adapter set after the headers are added lets the list show the header rows alone
        // until refreshView sets the real adapter.
        mListView.setAdapter(null);
        ImageLoaderManager.loadResourceImage(R.drawable.shape_progress, (QuanotoImageView) headerView.findViewById(R.id.logistic_operator));
        getData();
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        // mEntrance is assigned only in the entrance request's success callback, which is also
        // where the icon is made visible.
        if (action == 131072) {
            // 跳转客服
            CustomerServiceEntrance customerService = ServiceRegistry.getService(CustomerServiceEntrance.class);
            String sendId = null;
            // With selectType 1 no shop id is passed; any other value sends qiyuDomain as the shop
            // id, along with the order ids read in getData.
            if (1 != mEntrance.selectType) {
                sendId = mEntrance.qiyuDomain;
            }
            customerService.createCardBuilder(this).setFrom(11).sendCard(true).setGorderId(gorderId).setOrderId(mOrderId)
                    .setOrderItemId(orderItemId).setShopId(sendId).launch();
        }
    }

    // 取物流数据
    private void getData() {
        // Ids are re-read from the intent on every call, retries included; a blank applyId ends
        // here with neither request sent, so the loading view stays as it was.
        applyId = getIntent().getStringExtra("applyId");
        if (StringHelper.isBlank(applyId)) {
            return;
        }
        gorderId = getIntent().getStringExtra("gorderId");
        mOrderId = getIntent().getStringExtra("orderId");
        orderItemId = getIntent().getStringExtra("orderItemId");

        CustomerServiceEntrance customerService = ServiceRegistry.getService(CustomerServiceEntrance.class);
        // Runs independently of the track request below, so either may finish first; a selectType
        // of 0 leaves the service icon hidden, and an error hides it.
        customerService.fetchEntrance(8, gorderId, mOrderId,new QuanotoRequestEngine.ResponseCallback<CustomerEntrance>() {
            @Override
            public void onSuccess2(CustomerEntrance t) {
                mEntrance = t;
                if (0 != t.selectType) {
                    mCustImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, Object errTag) {
                mCustImg.setVisibility(View.GONE);
            }
        });

        RefundApi.getRefundLogisticsTrack(applyId, new QuanotoRequestEngine.ResponseCallback<RefundLogisticsModel>() {
            @Override
            public void onError(int errCode, String errMsg, Object errTag) {
                // Switches the loading view to its no-network state, whose refresh listener calls
                // getData for a retry, and toasts the server message.
                mLoadingView.noNetworkShow();
                ToastUtils.showTextToast(errMsg);
            }

            @Override
            public void onSuccess2(RefundLogisticsModel model) {
                refreshView(model);
            }
        });
    }

    private void refreshView(RefundLogisticsModel model) {
        mLoadingView.setVisibility(View.GONE);
        // A null model, a null track list or an empty list all show the no-logistics view and
        // leave the adapter null.
        if (model == null || model.getTrackList() == null || model.getTrackList().size() <= 0) {
            mNoLogisticsView.setVisibility(View.VISIBLE);
        } else {
            if (StringHelper.isNotEmpty(model.getCompany())) {
                mNameView.setText(model.getCompany());
            }
            if (StringHelper.isNotEmpty(model.getNo())) {
                mCodeView.setText(model.getNo());
            }
            List<WayBill> itemList = new ArrayList<>();
            // Each track entry becomes a WayBill with its content and time, in the same order and
            // with type 0, for WayBillAdapter to render.
            for (RefundLogisticsModel.LogisticsModel each : model.getTrackList()) {
                WayBill info = new WayBill();
                info.setContext(each.getContent());
                info.setTime(each.getTime());
                info.setType(0);
                itemList.add(info);
            }
            // A blank row is added as one more header just before the adapter is set, below the
            // spacer added in onCreate.
            mListView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_item_blank, null));
            WayBillAdapter adapter = new WayBillAdapter(RefundLogisticsActivity.this, itemList);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public String getStatisticPageType() {
        return "afterSaleLogisticsPage";
    }
}
