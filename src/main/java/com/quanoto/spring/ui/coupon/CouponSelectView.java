/*
 * Builds the coupon-picking panel: a list of coupons parsed from a JSON array string, an exchange
 * button that opens a redeem dialog, and a confirm button. Callers register a CouponSelectCallback
 * and call setData. setData parses the JSON, marks the coupon whose id matches selectedCouponId
 * and hands the list to CouponSelectAdapter. The listener classes in this package read and write
 * the package-private fields selectedCoupon, couponList, couponAdapter and exchangeDialog
 * directly. Each user action logs an analytics event keyed by the page string from
 * SessionState.getSecret().
 */
package com.quanoto.spring.ui.coupon;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import com.quanoto.meta.Order;
import com.quanoto.meta.coupon.Coupon;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.ui.coupon.adapter.CouponSelectAdapter;
import com.quanoto.ui.coupon.CouponListData;
import com.quanoto.ui.coupon.ExchangeCouponDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CouponSelectView extends LinearLayout implements View.OnClickListener {
    /**
     * Receives the chosen coupon, a source code and whether the coupon is to be used. The coupon
     * is null when the selection is cleared.
     */
    public interface CouponSelectCallback {
        void onCouponSelected(Coupon coupon, int from, boolean isUse);
    }

    private LayoutInflater inflater;
    ListView couponListView;
    CouponListData couponList;
    CouponSelectAdapter couponAdapter;

    private Button exchangeButton;
    private Button selectButton;
    Context context;
    /**
     * Holds the dialog opened by the exchange button so RedeemCallback can dismiss it after a
     * redeem. It stays null until that button is tapped.
     */
    Dialog exchangeDialog = null;
    /**
     * Set by parseCoupons, by row selection and by RedeemCallback. parseCoupons leaves the earlier
     * value in place when no coupon id matches.
     */
    Coupon selectedCoupon;
    private Order order;
    private CouponSelectCallback selectCallback;
    String selectedCouponId;
    private String couponListJson;

    public CouponSelectView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * This view always passes 2 as the source argument. Nothing is reported while no callback is
     * set.
     */
    final void notifySelection(Coupon coupon, boolean isUse) {
        if (selectCallback != null) {
            selectCallback.onCouponSelected(coupon, 2, isUse);
        }
    }

    private void parseCoupons() {
        try {
            Logger.error("parse coupon");
            couponList = new CouponListData();
            // The array string is wrapped in an object under the key couponList so that
            // loadFromJson can read it. Invalid JSON is caught below; couponList is then the
            // freshly created object and the adapter is left unchanged.
            org.json.JSONObject jsonObject = new org.json.JSONObject("{\"couponList\":" + couponListJson + "}");
            couponList.loadFromJson(jsonObject);
            if (couponList.getCoupons() != null) {
                for (int i = 0; i < couponList.getCoupons().size(); i++) {
                    // Each coupon whose id equals selectedCouponId is marked and every other
                    // coupon is unmarked. With duplicate ids, the last match becomes
                    // selectedCoupon.
                    if (couponList.getCoupons().get(i).getmCouponId().equals(selectedCouponId)) {
                        couponList.getCoupons().get(i).setIsSelected(true);
                        selectedCoupon = couponList.getCoupons().get(i);
                    } else {
                        couponList.getCoupons().get(i).setIsSelected(false);
                    }
                }
                // Both branches hand the list to the adapter, which derives its selected position
                // and selectable flag from the marks set above. An empty list also gets the
                // empty-state view.
                if (couponList.getCoupons().size() > 0) {
                    couponAdapter.setData(selectedCouponId, couponList.getCoupons(), true);
                    couponListView.setAdapter(couponAdapter);
                } else {
                    couponAdapter.setData(selectedCouponId, couponList.getCoupons(), true);
                    couponListView.setAdapter(couponAdapter);
                    couponListView.setEmptyView(this.findViewById(R.id.listview_empty_layout));
                }
            } else {
                // A null coupon list detaches the adapter and shows only the empty-state view.
                // couponAdapter itself keeps its earlier data.
                couponListView.setAdapter(null);
                couponListView.setEmptyView(this.findViewById(R.id.listview_empty_layout));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the constructor. The layout is inflated with this view as its root, and all
     * three listeners created here hold a reference back to this view.
     */
    public void initViews() {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_coupon, this);
        exchangeButton = (Button)view.findViewById(R.id.exchange_coupon_btn);
        exchangeButton.setOnClickListener(this);
        couponListView = (ListView)view.findViewById(R.id.no_used_coupon_lv);
        couponAdapter = new CouponSelectAdapter(context);
        couponListView.setAdapter(couponAdapter);
        couponAdapter.setListener(new CouponCheckListener(this));
        selectButton = (Button)view.findViewById(R.id.btn_select_coupon);
        selectButton.setOnClickListener(new ConfirmClickListener(this));
        couponListView.setOnItemClickListener(new CouponItemClickListener(this));
    }

    /**
     * order is kept only to pass to the exchange dialog. Parsing runs at once and never calls the
     * selection callback, so the coupon that starts out marked is not reported.
     */
    public void setData(Order order, String selectedCouponId, String couponList) {
        this.order = order;
        this.selectedCouponId = selectedCouponId;
        this.couponListJson = couponList;
        parseCoupons();
    }

    /**
     * Builds the parameter map for a coupon-panel event. It always adds one entry from
     * SessionState.getUserId() and adds the page entry only when hasParams is true, which is why
     * callers pair false with a null page.
     */
    public void trackCouponAction(boolean hasParams, String name, String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("\u5546\u54c1", SessionState.getUserId());

        if (hasParams) {
            params.put("\u9875\u9762", page);
        }
        SessionState.trackEventWithParams("\u7acb\u5373\u8d2d\u4e70", "\u4f18\u60e0\u5238\u6d6e\u5c42", name, params);
    }

    @Override
    public void onClick(View v) {
        // Only the exchange button is routed here; the confirm button and the list rows have their
        // own listeners.
        switch (v.getId()) {
            case R.id.exchange_coupon_btn:
                // Each tap creates a new dialog and replaces the earlier reference. RedeemCallback
                // later adds the redeemed coupon to this view and dismisses the dialog.
                exchangeDialog = new ExchangeCouponDialog(context, order, R.style.DialogTheme, new RedeemCallback(this));
                exchangeDialog.show();
                if (SessionState.getSecret().equals("\u9996\u9875")) {
                    trackCouponAction(true, "\u5151\u6362\u4f18\u60e0\u5238", "\u9996\u9875");
                }
                if (SessionState.getSecret().equals("\u5546\u54c1\u8be6\u60c5\u9875")) {
                    trackCouponAction(false, "\u5151\u6362\u4f18\u60e0\u5238", null);
                }
                if (SessionState.getSecret().equals("\u8d2d\u7269\u8f66\u8d2d\u4e70")) {
                    SessionState.trackEventWithParams("\u8d2d\u7269\u8f66\u8d2d\u4e70", "\u4f18\u60e0\u5238\u6d6e\u5c42", "\u5151\u6362\u4f18\u60e0\u5238", null);
                }
                if (SessionState.getSecret().equals("\u9996\u9875\u8bc4\u4ef7")) {
                    trackCouponAction(true, "\u5151\u6362\u4f18\u60e0\u5238", "\u9996\u9875\u8bc4\u4ef7");
                }
                if (SessionState.getSecret().equals("\u5546\u54c1\u8bc4\u4ef7")) {
                    trackCouponAction(true, "\u5151\u6362\u4f18\u60e0\u5238", "\u5546\u54c1\u8bc4\u4ef7");
                }
                break;
        }
    }

    public void setmCouponSelectCallback(CouponSelectCallback callback) {
        selectCallback = callback;
    }
}
