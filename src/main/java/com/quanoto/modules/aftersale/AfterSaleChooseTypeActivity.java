/*
 * Lets the user pick how to handle an after-sale request for one order item passed in the
 * "cart_goods_item" extra. getData fetches the refund details by orderItemId. When showRefundMoney
 * is 1, it shows the goods, gifts and two type buttons; otherwise it forwards straight to
 * AfterSaleActivity with type 0 and closes. A chosen type starts AfterSaleActivity for a result,
 * and a result of -1 closes this screen too. The customer-service icon depends on mEntrance, which
 * only showCustomerEntrance fills in.
 */
package com.quanoto.modules.aftersale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import account.ServiceRegistry;
import com.quanoto.base.service.customer.CustomerEntrance;
import app.customer.CustomerServiceEntrance;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.aftersale.api.RefundApi;
import app.aftersale2.RefundLinkHelper;
import com.quanoto.aftersale.model.ApplyAfterSaleInfo;
import com.quanoto.aftersale.model.RefundGift;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.aftersale.widgit.RefundGoodsInfo;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.order.model.OrderItemList;
import com.bradelor.title.TitleLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AfterSaleChooseTypeActivity extends BaseActivity {
   public static final int REQUEST_CODE_CHOOSE_AFTER_SALE = 1002;
   /**
    * Bought quantity, read from the normal refund order item; it stays 0 if the response had no
    * such item.
    */
   private int mBuyCount;
   private ImageView mCustImg;
   /**
    * Null until the customer entrance request succeeds; onTitleAction reads selectType, qiyuDomain
    * and merchantId from it.
    */
   private CustomerEntrance mEntrance;
   private TextView mGift;
   private LinearLayout mGiftContainer;
   private LinearLayout mGoodsContainer;
   /**
    * Comes from the intent extra; getData swaps a null value for an empty OrderItemList, so the
    * request still has an object to read the id from.
    */
   private OrderItemList mGoodsInfo;
   private LoadingView mLoadingView;
   private RefundInfo mRefundInfo;
   private View mReturnGoodsMoney;
   private View mReturnMoneyOnly;
   /**
    * Starts as the server's applyCount; showGoods then clamps it and uses it as the index into
    * each gift's refund range.
    */
   private int mReturnNum;
   private ApplyAfterSaleInfo mSaleInfo;

   /**
    * Clears the container first, so calling this again replaces the rows instead of adding to
    * them. Each row spans the full width (-1), wraps its height (-2) and has a 10dp bottom margin;
    * its count text is a string resource followed by the num that showGoods set.
    */
   private void addGift(List<RefundGift> gifts) {
      this.mGiftContainer.removeAllViews();
      if(gifts != null && gifts.size() > 0) {
         LayoutInflater inflater = LayoutInflater.from(this);
         android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -2);
         params.bottomMargin = DensityUtils.dpToPx(10);
         Iterator iterator = gifts.iterator();

         while(iterator.hasNext()) {
            RefundGift gift = (RefundGift)iterator.next();
            View itemView = inflater.inflate(R.layout.aby, null);
            TextView titleView = (TextView)itemView.findViewById(R.id.d8e);
            TextView numView = (TextView)itemView.findViewById(R.id.d8d);
            titleView.setText(gift.getTitle());
            numView.setText(this.getResources().getText(R.string.a9q) + String.valueOf(gift.getNum()));
            this.mGiftContainer.addView(itemView, params);
         }
      }

   }

   /**
    * Uses the same extra key that onCreate reads back; launch starts the screen the same way
    * through Router.
    */
   public static Intent createIntent(Context context, OrderItemList goodsInfo) {
      Intent intent = new Intent(context, AfterSaleChooseTypeActivity.class);
      intent.putExtra("cart_goods_item", goodsInfo);
      return intent;
   }

   /**
    * The response is parsed into ApplyAfterSaleInfo and passed through
    * RefundApi.RefundDetailCallback before it reaches the callback below. The gateway host gets a
    * POST with the id in the body; the older host gets a GET with it as a query parameter.
    */
   final void getData() {
      if(this.mGoodsInfo == null) {
         this.mGoodsInfo = new OrderItemList();
      }

      String orderItemId = this.mGoodsInfo.getOrderItemId();
      RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
         @Override
         public final void onFail(int code, String msg) {
            // Codes between -90000 and 0 get a blocking dialog; anything else shows the retry view.
            if(code < 0 && code > -90000) {
               DialogUtils.getInstance();
               CommonDialog dialog = DialogUtils.createMessageDialog(AfterSaleChooseTypeActivity.this, msg, AfterSaleChooseTypeActivity.this.getString(R.string.acg), new DialogCallbacks.DialogClickListener() {
                  @Override
                  public final void onClick() {
                     AfterSaleChooseTypeActivity.this.finish();
                  }
               });
               // Because the dialog can't be dismissed, its button is the only way out, and that
               // button finishes the activity; for example, code -1 ends up here, while -90000 or
               // 500 show the retry view.
               dialog.setCancelable(false);
               dialog.show();
            } else {
               // Retrying calls getData again, which sends the whole request over.
               AfterSaleChooseTypeActivity.this.mLoadingView.noNetworkShow();
               AfterSaleChooseTypeActivity.this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                  @Override
                  public final void onReloading() {
                     AfterSaleChooseTypeActivity.this.getData();
                  }
               });
            }

         }

         @Override
         public final void onSuccess(Object result) {
            ApplyAfterSaleInfo info = (ApplyAfterSaleInfo)result;
            // A null body or a missing refund is only logged, and the loading view is left as it
            // is.
            if(info != null && info.getRefund() != null) {
               AfterSaleChooseTypeActivity.this.mSaleInfo = info;
               AfterSaleChooseTypeActivity.this.mRefundInfo = info.getRefund();
               // An empty reason or delivery-status list is handled like a network failure, so the
               // user gets the retry view.
               if(!CollectionUtils.isEmpty(info.getReason()) && !CollectionUtils.isEmpty(info.getDeliveryStatus())) {
                  // Only the value 1 keeps this screen; any other value forwards right away with
                  // type 0, which is the type the mReturnGoodsMoney button also sends.
                  if(info.getShowRefundMoney() == 1) {
                     AfterSaleChooseTypeActivity.this.mTitleLayout.setTitleText(AfterSaleChooseTypeActivity.this.getString(R.string.e8));
                     AfterSaleChooseTypeActivity.this.showButtons();
                     RefundOrderItem orderItem = AfterSaleChooseTypeActivity.this.mRefundInfo.getNormalRefundOrderItem();
                     if(orderItem != null) {
                        AfterSaleChooseTypeActivity.this.showCustomerEntrance(orderItem.getGorderId(), orderItem.getOrderId());
                     }

                     if(AfterSaleChooseTypeActivity.this.mRefundInfo.getNormalRefundOrderItem() != null) {
                        AfterSaleChooseTypeActivity.this.mBuyCount = AfterSaleChooseTypeActivity.this.mRefundInfo.getNormalRefundOrderItem().getBuyCount();
                     }

                     // Stored as the server sent it; showGoods checks it against mBuyCount.
                     AfterSaleChooseTypeActivity.this.mReturnNum = AfterSaleChooseTypeActivity.this.mRefundInfo.getApplyCount();
                     AfterSaleChooseTypeActivity.this.showGoods();
                  } else {
                     AfterSaleChooseTypeActivity.this.toApplySale(0);
                     AfterSaleChooseTypeActivity.this.finish();
                  }
               } else {
                  AfterSaleChooseTypeActivity.this.mLoadingView.noNetworkShow();
                  AfterSaleChooseTypeActivity.this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                     @Override
                     public final void onReloading() {
                        AfterSaleChooseTypeActivity.this.getData();
                     }
                  });
               }
            } else {
               LogUtils.debug("data is null");
            }

         }
      };
      QuanotoRequestEngine client = new QuanotoRequestEngine();
      RequestBuilder builder = new RequestBuilder();
      builder.setResponseParser(ResponseParsers.objectParser(ApplyAfterSaleInfo.class)).setCallback(new RefundApi.RefundDetailCallback(callback));
      Map params = new HashMap();
      params.put("orderItemId", orderItemId);
      if(RefundApi.isGatewayEnabled()) {
         client.post(builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/get/orderItemId").setBody(params));
      } else {
         client.get(builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund").setParams(params));
      }

   }

   private void initListener() {
      // Each button passes its apply type (0 or 1) on to AfterSaleActivity through the
      // "refund_apply_type" extra.
      this.mReturnGoodsMoney.setOnClickListener(view -> toApplySale(0));
      this.mReturnMoneyOnly.setOnClickListener(view -> toApplySale(1));
   }

   private void initViews() {
      this.mLoadingView = (LoadingView)this.findViewById(R.id.ka);
      this.mTitleLayout = (TitleLayout)this.findViewById(R.id.k5);
      // The title's customer icon is found by tag 131072, the same value onTitleAction handles. It
      // starts hidden and is shown only when an entrance with a non-zero selectType comes back.
      this.mCustImg = (ImageView)this.mTitleLayout.findViewWithTag(131072);
      this.mCustImg.setVisibility(View.GONE);
      this.mGoodsContainer = (LinearLayout)this.findViewById(R.id.k6);
      this.mGiftContainer = (LinearLayout)this.findViewById(R.id.k7);
      this.mGift = (TextView)this.findViewById(R.id.k8);
      this.mReturnGoodsMoney = this.findViewById(R.id.k9);
      this.mReturnMoneyOnly = this.findViewById(R.id.k_);
   }

   public static void launch(Context context, OrderItemList goodsInfo) {
      Router.with(context).target(AfterSaleChooseTypeActivity.class).putExtra("cart_goods_item", goodsInfo).start();
   }

   /**
    * Both buttons use one item layout, so the same title (b9) and description (a75) ids are looked
    * up inside each button's own view.
    */
   private void showButtons() {
      TextView goodsMoneyTitle = (TextView)this.mReturnGoodsMoney.findViewById(R.id.b9);
      goodsMoneyTitle.setText(R.string.fc);
      goodsMoneyTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.b8v, 0, 0, 0);
      TextView goodsMoneyDesc = (TextView)this.mReturnGoodsMoney.findViewById(R.id.a75);
      goodsMoneyDesc.setText(R.string.fb);
      TextView moneyOnlyTitle = (TextView)this.mReturnMoneyOnly.findViewById(R.id.b9);
      moneyOnlyTitle.setText(R.string.ff);
      moneyOnlyTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.b8w, 0, 0, 0);
      TextView moneyOnlyDesc = (TextView)this.mReturnMoneyOnly.findViewById(R.id.a75);
      moneyOnlyDesc.setText(R.string.fe);
   }

   /**
    * Passes 13, the same value onTitleAction later gives openRefundContact. An error keeps the
    * icon hidden; a success stores the entrance even when the icon stays hidden.
    */
   private void showCustomerEntrance(String gorderId, String orderId) {
      QuanotoRequestEngine.ResponseCallback callback = new QuanotoRequestEngine.ResponseCallback() {
         @Override
         public final void onError(int code, String msg, Object data) {
            AfterSaleChooseTypeActivity.this.mCustImg.setVisibility(View.GONE);
         }

         @Override
         public final void onSuccess(Object result) {
            CustomerEntrance entrance = (CustomerEntrance)result;
            AfterSaleChooseTypeActivity.this.mEntrance = entrance;
            // A selectType of 0 leaves the icon hidden; onTitleAction turns 1 into "self" and any
            // other value into "pop".
            if(entrance.selectType != 0) {
               AfterSaleChooseTypeActivity.this.mCustImg.setVisibility(View.VISIBLE);
            }

         }
      };
      ServiceRegistry.getService(CustomerServiceEntrance.class).fetchEntrance(13, gorderId, orderId, callback);
   }

   /**
    * Hides the loading view, adds the goods card with the maximum refund amount, and shows the
    * refund warning in mGift. It then works out the returned quantity and the gift counts, and
    * shows the gift list only if they add up to more than zero.
    */
   private void showGoods() {
      this.mLoadingView.setVisibility(View.GONE);
      RefundGoodsInfo goodsInfoView = new RefundGoodsInfo(this);
      goodsInfoView.setData(this.mRefundInfo.getNormalRefundOrderItem(), true, this.mRefundInfo.getMaxRefundAmount());
      this.mGoodsContainer.addView(goodsInfoView);
      if(StringUtils.isNotBlank(this.mRefundInfo.getRefundWarning())) {
         this.mGift.setText(this.mRefundInfo.getRefundWarning());
         this.mGift.setVisibility(View.VISIBLE);
      } else {
         this.mGift.setVisibility(View.GONE);
      }

      // Fall back to the bought quantity when the applied count is out of range.
      int count;
      // For example, with mBuyCount 3, an applied count of 2 stays 2, while 0 or 5 becomes 3.
      if(this.mReturnNum > 0 && this.mReturnNum <= this.mBuyCount) {
         count = this.mReturnNum;
      } else {
         count = this.mBuyCount;
      }

      this.mReturnNum = count;
      List gifts = this.mRefundInfo.getRefundGiftItems();
      // count is reused from here on as the running total of gift quantities.
      count = 0;
      if(gifts != null && gifts.size() > 0) {
         Iterator iterator;
         // With more than one item bought, each gift's num is overwritten from its refund range.
         // The for-loop's update step copies sum into count after every gift.
         if(this.mBuyCount > 1) {
            iterator = gifts.iterator();

            // The gift count for each item is looked up by the number of returned goods.
            for(int sum = 0; iterator.hasNext(); count = sum) {
               RefundGift gift = (RefundGift)iterator.next();
               List range = gift.getRefundRange();
               int newSum;
               // For example, with range [0, 1, 2] and mReturnNum 2, num becomes 2. A range of
               // length 2 or less, or no range at all, gives num 0.
               if(range != null && range.size() > this.mReturnNum) {
                  gift.setNum(((Integer)range.get(this.mReturnNum)).intValue());
                  newSum = ((Integer)range.get(this.mReturnNum)).intValue() + sum;
               } else {
                  newSum = sum;
                  gift.setNum(0);
               }

               sum = newSum;
            }
         } else {
            // With one item or fewer bought, the nums from the server are kept as they are and
            // only added up.
            iterator = gifts.iterator();

            while(iterator.hasNext()) {
               RefundGift gift = (RefundGift)iterator.next();
               count += gift.getNum();
            }
         }

         // A total of zero hides the gift list even when gift entries exist.
         if(count != 0) {
            this.mGiftContainer.setVisibility(View.VISIBLE);
            this.addGift(gifts);
            return;
         }
      }

      this.mGiftContainer.setVisibility(View.GONE);
   }

   /**
    * Passes the full response, the goods, the refund info, the chosen type and a false
    * "refund_update_apple" flag. A result code of -1 finishes this screen as well, so going back
    * skips it.
    */
   private void toApplySale(int applyType) {
      Router.with(this).target(AfterSaleActivity.class).putExtra("refund_sale_info", this.mSaleInfo).putExtra("cart_goods_item", this.mGoodsInfo).putExtra("refund_info", this.mRefundInfo).putExtra("refund_apply_type", Integer.valueOf(applyType)).putExtra("refund_update_apple", Boolean.valueOf(false)).startForResult((requestCode, resultCode, intent) -> {
         if(resultCode == -1) {
            finish();
         }
      });
   }

   /**
    * initViews has to run before initListener, because the listeners are attached to the views it
    * looks up. The extra has to be read before getData, which takes the order item id from it.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.ae);
      this.initViews();
      this.initListener();
      this.mGoodsInfo = (OrderItemList)this.getIntent().getSerializableExtra("cart_goods_item");
      this.getData();
   }

   @Override
   public void onTitleAction(int action) {
      super.onTitleAction(action);
      switch(action) {
      case 131072:
         // Uses mEntrance's fields; this case matches the tag of the icon that
         // showCustomerEntrance reveals.
         RefundLinkHelper.openRefundContact(this, 1 == this.mEntrance.selectType?"self":"pop", 13, this.mRefundInfo, this.mEntrance.qiyuDomain, this.mEntrance.merchantId, "");
         break;
      case 524288:
         // 524288 opens the refund policy page on the M host.
         Router.with(this).url(ApiHosts.getMHost() + "/refund/policy.html").start();
      }

   }
}
