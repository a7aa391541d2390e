/*
 * Serializable container of public fields for a coupon screen response: a count, savings text,
 * typed suitable and unavailable lists, and section titles. shopCombinationCouponList and
 * initStatus stay as raw fastjson arrays.
 */
package com.quanoto.coupon.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponModelNew implements Serializable {
    public int couponCount;
    public String saveSumString;
    public ArrayList<SuitableCouponModel454> suitableCouponViewList;

    public ArrayList<CouponModel454> unavailableCouponList;
    public JSONArray shopCombinationCouponList;
    public JSONArray initStatus;

    public String availableCouponTitle;
    public String unavailableCouponTitle;
}
