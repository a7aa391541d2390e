/*
 * Stacks three brand rows vertically with 12dp gray dividers between them and forwards row clicks
 * to one listener. initView creates the rows once and keeps them in mBrandDynamicItemViews.
 * updateView stores the data list and binds it to the rows by index, and dispatchItemClick later
 * reads that stored list, so a click before any non-empty updateView is dropped. exposureData
 * reports each of the three rows with a 1-based position.
 */
package com.quanoto.modules.personalcenter.viewholder.mybrand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;

import androidx.core.content.ContextCompat;

import com.quanoto.modules.track.TrackUtils;
import lib.shared.module.personal.util.BrandPositionUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 品牌动态View
 */

public class BrandDynamicView extends LinearLayout {
    /**
     * Row views by position 0..2; the click lambdas, updateView and exposureData all index into
     * this list.
     */
    private List<BrandDynamicItemView> mBrandDynamicItemViews = new ArrayList<>(3);
    private List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> mBrandDatas;
    private OnBrandItemClickListener mOnBrandItemClickListener;


    public BrandDynamicView(Context context) {
        this(context, null);
    }

    public BrandDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 3; i++) {
            BrandDynamicItemView brandDynamicItemView = new BrandDynamicItemView(getContext());
            mBrandDynamicItemViews.add(brandDynamicItemView);
            addView(brandDynamicItemView);
            // Dividers go only after rows 0 and 1, giving the sequence row, line, row, line, row.
            if (i != 2) {
                View line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_gray_f5));
                LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(12));
                line.setLayoutParams(lineLp);
                addView(line);
            }
            // Copy of the loop index captured by the lambda, so each row reports its own position.
            final int count = i;
            mBrandDynamicItemViews.get(i).setOnClickListener(v -> dispatchItemClick(count, v));
        }

    }

    private void dispatchItemClick(int i, View view) {
        // Nothing is sent unless a listener is set and at least three data entries are stored.
        if (mOnBrandItemClickListener != null && mBrandDatas != null && mBrandDatas.size() > 2) {
            // the clicked item's index goes first, the others keep their order behind it
            List<Integer> orders = BrandPositionUtils.buildOrder(mBrandDatas);
            // Trace with orders [a, b, c]: i = 1 swaps to [b, a, c]; i = 2 first swaps 0 and 2 to
            // [c, b, a], then 1 and 2 to [c, a, b].
            if (i != 0) {
                Collections.swap(orders, 0, i);
                if (i == 2) {
                    Collections.swap(orders, 1, i);
                }
            }
            // Row index 0..2 maps to ITEM_1..ITEM_3; MORE and BOTTOM are never sent from here.
            mOnBrandItemClickListener.onItemClick(orders, ClickPositionEnum.values()[i]);
        }
    }

    public void exposureData() {
        for (int i = 0; i < 3; i++) {
            // Positions are reported 1-based, with "-" as the last argument for every row.
            TrackUtils.exposeTrack(mBrandDynamicItemViews.get(i), "brand-dynamic", String.valueOf(i + 1), "-");
        }
    }


    public void setOnBrandItemClickListener(OnBrandItemClickListener onBrandItemClickListener) {
        mOnBrandItemClickListener = onBrandItemClickListener;
    }


    public void updateView(List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> brandDatas) {
        // A null or empty list leaves the stored data and the rows as they were; a null entry, or
        // a list shorter than three, leaves those rows on their previous binding.
        if (brandDatas != null && brandDatas.size() > 0) {
            mBrandDatas = brandDatas;
            for (int i = 0; i < 3; i++) {
                if (i < brandDatas.size() && brandDatas.get(i) != null) {
                    mBrandDynamicItemViews.get(i).updateView(brandDatas.get(i));
                }
            }
        }
    }

    public enum ClickPositionEnum {
        ITEM_1, ITEM_2, ITEM_3, MORE, BOTTOM
    }

    public interface OnBrandItemClickListener {
        void onItemClick(List<Integer> index, ClickPositionEnum clickPostionEnum);
    }

}
