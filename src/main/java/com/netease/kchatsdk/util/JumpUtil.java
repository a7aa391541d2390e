/*
 * Opens the order list and after-sale list screens for a result, but only from a context that is
 * an Activity, since startActivityForResult needs one. Both navigation methods use checkContext as
 * their gate, and with any other context they do nothing.
 */
package com.netease.kchatsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.kchatsdk.activity.AfterSaleListActivity;
import com.netease.kchatsdk.activity.OrderListActivity;

/**
 * 跳转工具类.
 */
public class JumpUtil {

    /**
     * 检查Context是否继承自Activity.
     *
     * @param context 上下文
     * @return true/false
     */
    public static boolean checkContext(Context context) {
        Activity activity = null;
        try {
            // A non-Activity context throws ClassCastException here and a null context casts to
            // null; both cases return false.
            activity = (Activity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity != null;
    }

    /**
     * 跳转到订单列表.
     *
     * @param context 上下文
     */
    public static void gotoOrderListActivity(Context context) {
        if (JumpUtil.checkContext(context)) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, OrderListActivity.class);
            // Request code 3 marks the order list result when it returns to this activity; the
            // after-sale list uses 4.
            activity.startActivityForResult(intent, 3);
        }
    }

    /**
     * 跳转到售后列表.
     *
     * @param context 上下文
     */
    public static void gotoAfterSaleListActivity(Context context) {
        if (JumpUtil.checkContext(context)) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, AfterSaleListActivity.class);
            activity.startActivityForResult(intent, 4);
        }
    }

}
