/*
 * Lays out three BrandGoodsItemView children side by side from an inflated layout and fills them
 * from up to three goods. The left slot always gets data. The middle and right slots are made
 * invisible when their goods are null and visible again when data comes, so a reused view shows
 * the right number of items.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

/**
 * 品牌页面的「三个商品」控件
 */
public class BrandThreeGoodsView extends LinearLayout {
    private BrandGoodsItemView mLeftSingleGood;
    private BrandGoodsItemView mMiddleSingleGood;
    private BrandGoodsItemView mRightSingleGoods;

    public BrandThreeGoodsView(Context context) {
        this(context, null);
    }

    public BrandThreeGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandThreeGoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor construction stops here, so the child fields stay null and setData
        // must not be called there.
        if (isInEditMode()) {
            return;
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getContext().getResources().getColor(R.color.tv));
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.aai, this, true);
        this.mLeftSingleGood = (BrandGoodsItemView) findViewById(R.id.bek);
        this.mMiddleSingleGood = (BrandGoodsItemView) findViewById(R.id.bel);
        this.mRightSingleGoods = (BrandGoodsItemView) findViewById(R.id.ben);
    }

    /**
     * leftGoods is passed on without a null check, unlike the other two goods.
     */
    public void setData(ListSingleGoods leftGoods, ListSingleGoods middleGoods, ListSingleGoods rightGoods, GoodsClickCallback callback) {
        this.mLeftSingleGood.setData(leftGoods, new BrandGoodsItemView.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(long id) {
            }
        });
        if (middleGoods == null) {
            // INVISIBLE rather than GONE keeps the slot's space in the row, so the other items
            // stay in place.
            this.mMiddleSingleGood.setVisibility(View.INVISIBLE);
        } else {
            this.mMiddleSingleGood.setData(middleGoods, new BrandGoodsItemView.OnGoodsClickListener() {
                @Override
                public void onGoodsClick(long id) {
                }
            });
            // Visibility is set back explicitly because an earlier call may have hidden this slot.
            this.mMiddleSingleGood.setVisibility(VISIBLE);
        }
        if (rightGoods == null) {
            this.mRightSingleGoods.setVisibility(View.INVISIBLE);
        } else {
            this.mRightSingleGoods.setData(rightGoods, new BrandGoodsItemView.OnGoodsClickListener() {
                @Override
                public void onGoodsClick(long id) {
                }
            });
            this.mRightSingleGoods.setVisibility(VISIBLE);
        }
    }


    public interface GoodsClickCallback {
    }
}
