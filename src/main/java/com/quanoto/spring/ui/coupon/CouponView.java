/*
 * Inflates the coupon panel into itself and hosts a ListView whose rows come from CouponAdapter.
 * The public fields are filled from outside; the view itself reads only selectedCoupon, the
 * adapter's list and the callback. A tap on a usable coupon reports its couponId, or "NO_COUPON"
 * when it is already selected; the view never changes selectedCoupon itself, so the tick moves
 * only when that field is set and the list redrawn.
 */
package com.quanoto.spring.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.pay.model.Order;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay window's coupon panel: the order's coupons as the pay window classifies them, the
 * selected one ticked. Tapping a usable coupon chooses it, tapping the selected one again chooses
 * none ("NO_COUPON"); coupons the order can't use take no tap.
 */
public class CouponView extends LinearLayout {

    public interface CouponSelectCallback {
        void onCouponSelected(String couponId);
    }

    public Order order;
    public String couponId;
    public JSONArray couponList;
    public JSONArray unavailableCouponList;
    public CouponClassifier classifier;
    public JSONObject selectedCoupon;
    public View emptyView;
    public ListView listView;
    public CouponAdapter adapter;
    /**
     * Set through setmCouponSelectCallback; while it is null, taps do nothing.
     */
    CouponSelectCallback callback;

    public CouponView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_pay_coupon, this);
        listView = (ListView) view.findViewById(R.id.pay_coupon_lv);
        emptyView = view.findViewById(R.id.listview_empty_layout);
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                JSONObject coupon = adapter.getItem(position);
                // optBoolean gives false when "usable" is absent, so a coupon that
                // CouponClassifier has not marked takes no tap.
                if (!coupon.optBoolean("usable") || callback == null) {
                    return;
                }
                // Compared by reference: selectedCoupon must be the very object held in the list,
                // as CouponClassifier's selected coupon is, for a second tap to clear the choice.
                callback.onCouponSelected(coupon == selectedCoupon ? "NO_COUPON" : coupon.optString("couponId"));
            }
        });
    }

    public void setmCouponSelectCallback(CouponSelectCallback callback) {
        this.callback = callback;
    }

    /** One coupon a row: its scheme name and what it takes off, ticked when it is the selected one. */
    public class CouponAdapter extends BaseAdapter {
        List<JSONObject> data = new ArrayList<>();

        public void setData(List<JSONObject> coupons) {
            // Keeps the given list itself and redraws; getCount then reads its size.
            data = coupons;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            JSONObject coupon = data.get(position);
            // Example: a selected coupon with schemeName "Spring" and amount "10" reads "✓ Spring
            // -10"; an empty amount drops the minus part.
            String amount = coupon.optString("orderUsableAmount", "");
            row.setText((coupon == selectedCoupon ? "✓ " : "") + coupon.optString("schemeName", "")
                    + (amount.length() > 0 ? "  -" + amount : ""));
            // Unusable rows are drawn disabled; the click listener also refuses them by checking
            // "usable" on its own.
            row.setEnabled(coupon.optBoolean("usable"));
            return row;
        }
    }
}
