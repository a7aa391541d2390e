/*
 * Shows a strip of guarantee rows. Tapping any of the five registered rows opens the same
 * authenticityUrl through LinkUtil. It then tracks a goods-detail event carrying goodsId under
 * "商品". Call setZhengpinData and setGoodsId before any taps, since both fields are read only at
 * click time and stay null until set.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.spring.common.stat.SessionState;

import java.util.HashMap;
import java.util.Map;

public class QuanotoGuaranteeView extends LinearLayout implements View.OnClickListener {
    private LinearLayout postageLayout;
    private LinearLayout neteaseOnlyLayout;
    private LinearLayout realGoodsLayout;
    private LinearLayout overseasDirectLayout;
    private LinearLayout sevenDayReturnLayout;
    private String authenticityUrl;
    private String goodsId;

    public QuanotoGuaranteeView(Context context) {
        super(context);
        initView(context);
    }

    public QuanotoGuaranteeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this view as the parent, so the rows become its children; each row's click
        // is routed to onClick below.
        View view = LayoutInflater.from(context).inflate(R.layout.quanoto_guarantee_view, this);
        postageLayout = (LinearLayout) view.findViewById(R.id.golbal_postage_layout);
        postageLayout.setOnClickListener(this);
        neteaseOnlyLayout = (LinearLayout) view.findViewById(R.id.netease_only_layout);
        neteaseOnlyLayout.setOnClickListener(this);
        realGoodsLayout = (LinearLayout) view.findViewById(R.id.real_goods_layout);
        realGoodsLayout.setOnClickListener(this);
        overseasDirectLayout = (LinearLayout) view.findViewById(R.id.overseas_direct_text);
        overseasDirectLayout.setOnClickListener(this);
        sevenDayReturnLayout = (LinearLayout) view.findViewById(R.id.seven_week_return_layout);
        sevenDayReturnLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All five ids open the same URL.
        switch (view.getId()) {
            case R.id.golbal_postage_layout:
                LinkUtil.openLink(getContext(), authenticityUrl);
                break;
            case R.id.netease_only_layout:
                LinkUtil.openLink(getContext(), authenticityUrl);
                break;
            case R.id.real_goods_layout:
                LinkUtil.openLink(getContext(), authenticityUrl);
                break;
            case R.id.overseas_direct_text:
                LinkUtil.openLink(getContext(), authenticityUrl);
                break;
            case R.id.seven_week_return_layout:
                LinkUtil.openLink(getContext(), authenticityUrl);
                break;
            default:
                break;
        }
        // Tracking runs after the switch for every click that reaches this method, with a fresh
        // map each time; goodsId is null if setGoodsId was never called.
        Map<String, String> springOrderMap = new HashMap<String, String>();
        springOrderMap.put("商品", goodsId);
        SessionState.trackEventIfMatched("商品详情页", "正品保证", null, springOrderMap, null, "商品详情页");
    }

    public void setGoodsId(String id) {
        goodsId = id;
    }

    public void setZhengpinData(String authenticityUrl) {
        this.authenticityUrl = authenticityUrl;
    }
}
