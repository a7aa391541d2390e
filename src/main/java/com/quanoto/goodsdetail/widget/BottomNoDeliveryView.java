/*
 * Bottom banner for deposit goods that cannot be delivered to the chosen area. It shows only when
 * the goods detail is a deposit item whose split-warehouse store view has store status 2. It then
 * fills two text views with the prefix and suffix the store view supplies. setData returns whether
 * the banner is visible, and in every other case it leaves the banner hidden.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;

import app.util.DensityUtils;

/**
 * 商品在所选地区不能配送时，底部显示的view
 */

public class BottomNoDeliveryView extends RelativeLayout {
    private TextView mPrefixTv;
    private TextView mSuffixTv;

    public BottomNoDeliveryView(Context context) {
        this(context, null);
    }

    public BottomNoDeliveryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNoDeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this RelativeLayout; the two TextViews found below belong to that layout.
        inflate(getContext(), R.layout.bottom_no_delivery_view, this);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xcc000000);
        setGravity(Gravity.CENTER);
        setPadding(DensityUtils.scaleInt(15), DensityUtils.scaleInt(15), DensityUtils.scaleInt(15), DensityUtils.scaleInt(15));
        setVisibility(GONE);
        mSuffixTv = findViewById(R.id.suffix_tv);
        mPrefixTv = findViewById(R.id.prefix_tv);
    }

    public boolean setData(GoodsDetail detail) {
        // Hidden up front so that a banner from a previous item does not stay on screen when a
        // check fails.
        setVisibility(GONE);
        if (detail == null) {
            setVisibility(GONE);
            return false;
        }
        if (!detail.isDepositGoods()) {
            setVisibility(GONE);
            return false;
        }
        final SplitWarehouseStoreView splitWarehouseStoreView = detail.splitWarehouseStoreView;
        if (splitWarehouseStoreView == null) {
            setVisibility(GONE);
            return false;
        }
        final int storeStatus = splitWarehouseStoreView.storeStatus;
        // Any status other than 2, including 0 and 3, is left to other bottom views such as
        // BottomTipView.
        if (storeStatus != 2) {
            setVisibility(GONE);
            return false;
        }
        setVisibility(VISIBLE);
        // Reads the same store view checked above, so it is not null here.
        mPrefixTv.setText(detail.splitWarehouseStoreView.getButtonContentPrefix());
        mSuffixTv.setText(detail.splitWarehouseStoreView.getButtonContentSuffix());
        return true;
    }
}
