/*
 * Lists the negotiation log entries for one refund, whose id comes from the refund_id intent
 * extra. onCreate connects a ListView to an inner adapter that reads the activity's mRefundLogs
 * list. It then fetches the logs, or shows a retry view when there is no connection. On success
 * getData replaces that list and notifies the adapter, so the field and the adapter's data are the
 * same state.
 */
package com.quanoto.aftersale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundLog;
import com.quanoto.aftersale.widgit.RefundLogView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.title.TitleLayout;

import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;
import refund.RefundApi;

import java.util.List;

public class AfterSaleLogActivity extends BaseActivity {
    private LoadingView mLoadingView;
    private RefundLogAdapter mAdapter;
    private List<RefundLog> mRefundLogs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersale_log);
        mTitleLayout = (TitleLayout) findViewById(R.id.tl_aftersale_title);
        ListView lvRefundLog = (ListView) findViewById(R.id.lv_refund_log);
        mLoadingView = (LoadingView) findViewById(R.id.lv_refund_log_loading);

        mAdapter = new RefundLogAdapter();
        lvRefundLog.setAdapter(mAdapter);

        // When offline, each retry tap checks connectivity again and either loads the logs or
        // shows the no-network view once more.
        if (NetworkUtils2.isConnected()) {
            getData();
        } else {
            mLoadingView.noNetworkShow();
            mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                @Override
                public void onReloading() {
                    if (NetworkUtils2.isConnected()) {
                        getData();
                    } else {
                        mLoadingView.noNetworkShow();
                    }

                }
            });
        }
    }

    /**
     * A blank or missing refund id returns before any request is sent, so neither callback runs to
     * hide the loading view.
     */
    private void getData() {
        Intent intent = getIntent();
        String refundId = intent.getStringExtra("refund_id");
        if (StringHelper.isBlank(refundId)) {
            return;
        }
        RefundApi.getRefundLogs(refundId, new QuanotoRequestEngine.ResponseCallback<List<RefundLog>>() {
            @Override
            public void onSuccess2(List<RefundLog> refundLogs) {
                // The returned list replaces the field the adapter reads; a null list makes
                // getCount return 0.
                mLoadingView.setVisibility(View.GONE);
                mRefundLogs = refundLogs;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i, String msg, Object o) {
                mLoadingView.setVisibility(View.GONE);
                ToastUtils.showTextToast(msg);
            }
        });
    }

    @Override
    public String getStatisticPageType() {
        return "negotiationPage";
    }

    /**
     * Reads the outer mRefundLogs field directly and keeps no copy of its own, so it must be
     * notified after that field changes.
     */
    public class RefundLogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRefundLogs == null ? 0 : mRefundLogs.size();
        }

        @Override
        public Object getItem(int position) {
            return mRefundLogs.get(position);
        }

        /**
         * The position is used as the id, because this adapter gives the entries no id of their
         * own.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled view can be cast back because this adapter only ever creates RefundLogView
         * rows; each row is then refilled with the entry at its position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RefundLogView refundLogView;
            if (convertView == null) {
                refundLogView = new RefundLogView(AfterSaleLogActivity.this);
            } else {
                refundLogView = (RefundLogView) convertView;
            }
            refundLogView.setData(mRefundLogs.get(position));
            return refundLogView;
        }
    }
}
