/*
 * Shows the negotiation log of one refund, whose id comes from the "refund_id" extra. onCreate
 * sets up the list and the statistics attribute. It then fetches at once if the network is up, or
 * shows a retry view that checks the network again. getData asks the gateway (POST) or the older
 * host (GET) for the log and parses it with RefundLogListParser. On success it replaces
 * mRefundLogs and notifies the adapter, which reads that list directly.
 */
package com.quanoto.modules.aftersale;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.aftersale.api.RefundApi;
import com.quanoto.modules.aftersale.model.RefundLog;
import com.quanoto.modules.aftersale.widget.RefundLogView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.bradelor.title.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterSaleLogActivity extends BaseActivity {
   public static final String GOODS_ID = "goods_id";
   public static final String ORDER_ID = "order_id";
   public static final String REFUND_ID = "refund_id";
   private AfterSaleLogActivity.RefundLogAdapter mAdapter;
   private LoadingView mLoadingView;
   /**
    * Null until the first successful response; getCount treats null as an empty list.
    */
   private List<RefundLog> mRefundLogs;

   private void getData() {
      String refundId = this.getIntent().getStringExtra("refund_id");
      // With a blank refund id no request is sent and the loading view stays as it is.
      if(!StringUtils.isBlank(refundId)) {
         QuanotoRequestEngine.NetCallback2 callback = new QuanotoRequestEngine.NetCallback2() {
            @Override
            public final void onFail(int code, String msg, Object data) {
               // A failure hides the loading view and shows the message as a toast; no retry is
               // offered here.
               AfterSaleLogActivity.this.mLoadingView.setVisibility(View.GONE);
               ToastUtils.show(msg);
            }

            @Override
            public final void onSuccess(Object result) {
               List logs = (List)result;
               AfterSaleLogActivity.this.mLoadingView.setVisibility(View.GONE);
               // The adapter holds no copy of its own, so swapping the reference and notifying is
               // enough for the list to read the new size and rows.
               AfterSaleLogActivity.this.mRefundLogs = logs;
               AfterSaleLogActivity.this.mAdapter.notifyDataSetChanged();
            }
         };
         QuanotoRequestEngine client = new QuanotoRequestEngine();
         RefundApi.RefundLogListParser parser = new RefundApi.RefundLogListParser();
         Map params = new HashMap();
         params.put("applyId", refundId);
         RequestBuilder builder = new RequestBuilder();
         builder.setResponseParser(parser).setCallback(callback);
         if(RefundApi.isGatewayEnabled()) {
            client.post(builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/log").setBody(params));
         } else {
            client.get(builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/log").setParams(params));
         }

      }
   }

   @Override
   public String getStatisticPageType() {
      return "negotiationPage";
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.e4);
      this.mTitleLayout = (TitleLayout)this.findViewById(R.id.a72);
      ListView listView = (ListView)this.findViewById(R.id.a74);
      this.mLoadingView = (LoadingView)this.findViewById(R.id.a73);
      this.mAdapter = new AfterSaleLogActivity.RefundLogAdapter();
      listView.setAdapter(this.mAdapter);
      // The ID is order_id, a dash and goods_id. For example, "A1" with no goods_id gives "A1-0",
      // and a missing order_id gives "null-0".
      this.baseDotBuilder.commAttributeMap.put("ID", this.getIntent().getStringExtra("order_id") + "-" + this.getIntent().getLongExtra("goods_id", 0L));
      if(NetworkUtils.isNetworkAvailable()) {
         this.getData();
      } else {
         this.mLoadingView.noNetworkShow();
         this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
               // If the device is still offline, the retry view is shown again instead of sending
               // a request that would fail.
               if(NetworkUtils.isNetworkAvailable()) {
                  AfterSaleLogActivity.this.getData();
               } else {
                  AfterSaleLogActivity.this.mLoadingView.noNetworkShow();
               }

            }
         });
      }

   }

   /**
    * Every method reads the activity's current mRefundLogs, so a new response shows up as soon as
    * notifyDataSetChanged is called.
    */
   private final class RefundLogAdapter extends BaseAdapter {
      private RefundLogAdapter() {
      }

      @Override
      public final int getCount() {
         int count;
         if(AfterSaleLogActivity.this.mRefundLogs == null) {
            count = 0;
         } else {
            count = AfterSaleLogActivity.this.mRefundLogs.size();
         }

         return count;
      }

      @Override
      public final Object getItem(int position) {
         return AfterSaleLogActivity.this.mRefundLogs.get(position);
      }

      @Override
      public final long getItemId(int position) {
         return (long)position;
      }

      @Override
      public final View getView(int position, View convertView, ViewGroup parent) {
         Object logView;
         // A recycled view can be cast safely, because this adapter only ever creates
         // RefundLogView rows.
         if(convertView == null) {
            logView = new RefundLogView(AfterSaleLogActivity.this);
         } else {
            logView = (RefundLogView)convertView;
         }

         ((RefundLogView)logView).setData(AfterSaleLogActivity.this.mRefundLogs.get(position));
         return (View)logView;
      }
   }
}
