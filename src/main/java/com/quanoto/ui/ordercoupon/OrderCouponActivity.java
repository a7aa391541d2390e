/*
 * Lets the user pick a coupon for an order from a JSON array passed in by the caller, and returns
 * the choice as the activity result. onCreate first binds the button and list views, then builds
 * couponList and the adapter. The listener and callback classes in this package read and change
 * couponList, couponAdapter, couponListView and exchangeDialog directly. Tapping an item, pressing
 * back or the header arrow, and redeeming a new coupon through the exchange dialog all act on that
 * shared list.
 */
package com.quanoto.ui.ordercoupon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.meta.Order;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.ui.coupon.CouponAdapter2;
import com.quanoto.ui.coupon.CouponListData;
import com.quanoto.ui.coupon.ExchangeCouponDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单优惠券选择页面
 */
public class OrderCouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the coupon already chosen for the order. It is marked selected on load and is passed
     * to the adapter.
     */
    String couponId;
	ListView couponListView;
    CouponAdapter2 couponAdapter;
    private String couponArray;//可用列表
    private Button exchangeButton;

    private Order order;

    Dialog exchangeDialog=null;

    CouponListData couponList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_coupon);
		final HeaderBar headerBar = (HeaderBar) findViewById(R.id.order_coupon_header_bar);
		headerBar.setTitle(getResources().getString(R.string.title_activity_select_coupon));
		headerBar.updateFunctionVisibility(false);

        // This must run before loadCoupons, which sets the adapter or the empty view on the
        // couponListView found here.
        onSelectionChanged();
		loadCoupons();

		View backImg = headerBar.findViewById(R.id.title_bar_back);
		backImg.setOnClickListener(new BackClickListener(this));
		
	}

	private void onSelectionChanged() {
		exchangeButton = (Button) findViewById(R.id.exchange_coupon_btn);
		exchangeButton.setOnClickListener(this);

		couponListView = (ListView) findViewById(R.id.no_used_coupon_lv);
		couponListView.setOnItemClickListener(new CouponItemClickListener(this));
	}

    private void loadCoupons() {
        try {
            order = (Order) getIntent().getSerializableExtra("order");
            couponId = getIntent().getStringExtra("couponId");
            couponArray = getIntent().getStringExtra("couponArray");

            couponList = new CouponListData();
            // The extra holds a bare array, so it is wrapped in an object for loadFromJson. For
            // example, [{...},{...}] becomes {"couponList":[{...},{...}]}.
            JSONObject couponListJson = new JSONObject("{\"couponList\":" + couponArray + "}");
            couponList.loadFromJson(couponListJson);

            if(couponList.getCoupons()!=null) {
                // Because of the break, only the first coupon whose id equals couponId is marked.
                for (int i=0; i < couponList.getCoupons().size(); i++) {
                    if (couponList.getCoupons().get(i).getmCouponId().equals(couponId)) {
                        couponList.getCoupons().get(i).setIsSelected(true);
                        break;
                    }
                }
                if (couponList.getCoupons().size() > 0) {
                    couponAdapter = new CouponAdapter2(this);
                    couponAdapter.setData(couponId, couponList.getCoupons(), true);
                    couponListView.setAdapter(couponAdapter);
                } else {
                    // With no coupons the adapter stays null; ExchangeCouponCallback creates it if
                    // a coupon is redeemed later.
                    couponListView.setEmptyView(findViewById(R.id.listview_empty_layout));
                }
            }else{
                couponListView.setEmptyView(findViewById(R.id.listview_empty_layout));
            }
        } catch (JSONException e) {
            // A parse failure is only logged, which leaves the list with neither an adapter nor an
            // empty view.
            e.printStackTrace();
        }
    }

    /**
     * Reports the selection to the caller and closes. A selected coupon gets an OK result carrying
     * it. finish() does not return, so the loop goes on past that coupon, and the empty-intent
     * setResult after the loop still runs. When getCoupons() is null, no result is set at all.
     */
    final void finishWithSelection() {

        if(couponList.getCoupons()!=null) {
            int listCounpon = couponList.getCoupons().size();
            for (int i = 0; i < listCounpon; i++) {
                if (couponList.getCoupons().get(i).getIsSelected()) {
                    Intent intent = new Intent();
                    intent.putExtra("coupon", couponList.getCoupons().get(i));
                    setResult(RESULT_OK, intent);
                    finish();// 结束后，会执行结果回调的方法。
                }
            }
            setResult(RESULT_OK, new Intent());
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.exchange_coupon_btn:
                // The dialog gets the order from the intent and calls ExchangeCouponCallback on a
                // successful redeem. It is kept in exchangeDialog so that the callback can dismiss
                // it.
                exchangeDialog =new ExchangeCouponDialog(this,order,R.style.DialogTheme,new ExchangeCouponCallback(this));
                exchangeDialog.show();
				break;
		}
	}
}
