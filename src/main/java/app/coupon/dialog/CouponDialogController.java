/*
 * Contract for a coupon dialog's controller: applying and confirming coupons against fastjson data
 * and a CouponModelNew, reading the selected coupons, refreshing, and reporting dismissal to a
 * DismissListener with an int reason.
 */
package app.coupon.dialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.coupon.model.CouponModelNew;

public interface CouponDialogController {
    interface DismissListener {
        void onDismiss(int reason);
    }

    void applyCoupon(JSONObject coupon, JSONObject product, CouponModelNew model);
    /**
     * Results of confirming go to the JsonArrayConsumer as a JSONArray plus an index.
     */
    void confirmCoupon(JSONObject couponInfo, JSONObject couponList, CouponModelNew model, JsonArrayConsumer consumer);
    JSONArray getSelectedCoupons();
    void refresh();
    void setDismissListener(DismissListener listener);
    void setSelectedPosition(int position);
    void dismiss();
}
