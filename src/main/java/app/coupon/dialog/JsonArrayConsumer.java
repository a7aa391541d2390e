/*
 * Callback receiving a JSONArray and an index, used by confirmCoupon.
 */
package app.coupon.dialog;

import com.alibaba.fastjson.JSONArray;

public interface JsonArrayConsumer {
    void accept(JSONArray value, int index);
}
