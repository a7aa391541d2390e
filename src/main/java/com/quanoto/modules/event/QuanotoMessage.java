/*
 * Serializable, Handler-style message with a kind code and a generic payload. mWhat picks the kind
 * from the int constants declared here. Three int arguments and an Object carry the data for that
 * kind. toString prints all five fields on one line for logging.
 */
package com.quanoto.modules.event;

import java.io.Serializable;

public class QuanotoMessage implements Serializable {

    private static final long serialVersionUID = -1513462987340600768L;

    /**
     * These codes are not contiguous; for example, 15 to 19 are not used here. A new code needs a
     * number that no constant in this class already uses.
     */
    public static final int CART_AMOUNT = 1;
    public static final int POSTAGE_MSG = 2;
    public static final int REFRESH_CART = 3;
    public static final int COLLECTION_STATUS = 4;
    public static final int GOODS_STATUS_CHANGED = 5;
    public static final int TOUR_GUIDE_COLLECTION_STATUS = 6;
    public static final int HIDDEN_SKU_VIEW = 7;
    public static final int BRAND_FOCUS_STATUS_CHANGED = 8;
    public static final int UPDATE_MSG_CENTER_NUM = 9;
    public static final int SKU_SELECTED_UPDATE_UI = 10;
    public static final int CALCULATE_OPERATION = 11;
    public static final int CART_STATUS_CHANGE = 12;
    public static final int VIP_STATE_CHANGE = 13;
    public static final int INTERCEPT_UPDATE_GOODS = 14;
    // 首页刷新
    public static final int REFRESH_TAB = 20;
    public static final int NOT_REFRESH_HOME_DATA = 51;
    public static final int REFRESH_HOME_DATA = 50;
    public static final int JUMP_TO_HOME_TAB = 60;
    public static final int HOME_BACK_TOP = 70;
    public static final int ADDRESS_VIEW_REFRESH = 72;

    /**
     * 兑换
     */
    public static final int REDEMPTION_SELECTED_COUNT = 30;
    public static final int REDEMPTION_REFRESH = 31;
    public static final int REDEMPTION_TAB_SWITCH = 40;
    /**
     * 支付回调自主上报
     */
    public static final int PAY_CHILD_REFRESH = 71;
    /**
     * task
     */
    public static final int TASK_SWITCH_BACKGROUND = 80;
    public static final int TASK_SWITCH_FOREGROUND = 90;
    /**
     * login status change
     */
    public static final int LOGIN_STATUS_CHANGE = 100;

    /**
     * sku update
     */
    public static final int SKU_CHANGE = 110;


    /**
     * goods detail refresh
     */
    public static final int GOODS_DETAIL_CHANGE = 111;

    public static final int CUSTOMER_FINISH_SELF = 112;

    /**
     * 热更新成功
     */
    public static final int HOT_PATCH_APPLY_SUCCESS = 113;

    /**
     * 推送权益包刷新
     */
    public static final int INSURANCE_CHANGE = 114;

    /**
     * One of the int codes above. mArg1 to mArg3 and mObj hold whatever that kind of message
     * needs.
     */
    public int mWhat;

    public int mArg1;

    public int mArg2;

    public int mArg3;

    public Object mObj;

    /**
     * Prints, for example, "what = 1, arg1 = 2, arg2 = 0, arg3 = 0, obj = null". The ternary means
     * a null mObj prints "null" instead of calling toString on null.
     */
    @Override
    public String toString() {
        StringBuilder rst = new StringBuilder();
        rst.append("what = ").append(mWhat).append(", arg1 = ").append(mArg1)
                .append(", arg2 = ").append(mArg2).append(", arg3 = ").append(mArg3)
                .append(", obj = ").append((mObj == null) ? "null" : mObj.toString());
        return rst.toString();
    }
}
