/*
 * Shows a padded, centred banner with prefix and suffix text when a goods item's
 * SplitWarehouseStoreView reports store status 2. The two setData overloads, one for GoodsDetail
 * and one for SpringGoods, apply the same rule: in that case the view is made visible and filled,
 * otherwise it is hidden with GONE. Each returns whether the banner is now shown, so callers can
 * lay out around it.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.spring.model.goods.SpringGoods;

public class NoDeliveryView extends RelativeLayout {

    private TextView mPrefixTv;
    private TextView mSuffixTv;

    public NoDeliveryView(Context context) {
        this(context, null);
    }

    public NoDeliveryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the layout directly into this view, so the two text views below are found as
        // its children.
        inflate(getContext(), R.layout.vh, this);
        setBackgroundResource(R.color.hw);
        setGravity(Gravity.CENTER);
        // Pads 15dp on each side. DensityUtils converts it to pixels for the screen density.
        setPadding(DensityUtils.dpToPx(15),
                DensityUtils.dpToPx(15),
                DensityUtils.dpToPx(15),
                DensityUtils.dpToPx(15));
        mSuffixTv = (TextView) findViewById(R.id.bpt);
        mPrefixTv = (TextView) findViewById(R.id.bpu);
    }

    /** The same for the goods page's GoodsDetail: shown only for warehouse store status 2. */
    public boolean setData(GoodsDetail goodsDetail) {
        // A null goods and a missing store view both fall through to the hidden case.
        SplitWarehouseStoreView storeView = goodsDetail == null ? null : goodsDetail.getSplitWarehouseStoreView();
        if (storeView == null || storeView.getStoreStatus() != 2) {
            setVisibility(GONE);
            return false;
        }
        setVisibility(VISIBLE);
        mPrefixTv.setText(storeView.getButtonContentPrefix());
        mSuffixTv.setText(storeView.getButtonContentSuffix());
        return true;
    }

    public boolean setData(SpringGoods springGoods) {
        // Every branch below sets the flag, so this starting value never reaches the return. For
        // example, status 1 hides the view and returns false, while status 2 shows it and returns
        // true.
        boolean mIsNoDeliver = true;
        if (ObjectUtils.isNull(springGoods)) {
            setVisibility(GONE);
            mIsNoDeliver = false;
        } else {
            if (ObjectUtils.isNull(springGoods.getSplitWarehouseStoreView())) {
                setVisibility(GONE);
                mIsNoDeliver = false;
            } else {
                if (springGoods.getSplitWarehouseStoreView().getStoreStatus() != 2) {
                    setVisibility(GONE);
                    mIsNoDeliver = false;
                } else {
                    setVisibility(VISIBLE);
                    mPrefixTv.setText(springGoods.getSplitWarehouseStoreView().getButtonContentPrefix());
                    mSuffixTv.setText(springGoods.getSplitWarehouseStoreView().getButtonContentSuffix());
                    mIsNoDeliver = true;
                }
            }
        }
        return mIsNoDeliver;
    }
}
