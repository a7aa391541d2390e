/*
 * Stacks three brand rows vertically with white 12dp dividers between them, feeds each row one
 * entry of the brand list, and reports taps to a listener. updateView stores the list it was
 * given. A tap builds position indexes from that list, moves the tapped row's index to the front,
 * and passes the result with the tapped slot. exposureData reports exposure for all three rows,
 * whether or not they hold data.
 */
package com.quanoto.modules.personalcenter.holderb.mybrand.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.personalcenter.helper.PersonalCenterHelper;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;
import com.quanoto.modules.track.TrackHelper2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrandDynamicView extends LinearLayout {
    /**
     * Fixed row count. The tap check and the swap steps below assume exactly three rows.
     */
    private static final int ITEM_SIZI = 3;
    private List<BrandDynamicItemView> mBrandDynamicItemViews = new ArrayList<>(ITEM_SIZI);
    private List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> mBrandDatas;

    public BrandDynamicView(Context context) {
        this(context, null);
    }

    public BrandDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        for (int i = 0; i < ITEM_SIZI; i++) {
            //品牌项
            BrandDynamicItemView itemView = new BrandDynamicItemView(getContext());
            mBrandDynamicItemViews.add(itemView);
            addView(itemView);
            //添加分隔条
            if (i != ITEM_SIZI - 1) {
                // Dividers go only between rows, so three rows get two dividers and nothing
                // follows the last row.
                View devider = new View(getContext());
                devider.setBackgroundColor(ContextCompat.getColor(getContext(), AppResources.color.white));
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxF(12));
                devider.setLayoutParams(layoutParams);
                addView(devider);
            }

            final int position = i;
            mBrandDynamicItemViews.get(i).setOnClickListener(v -> {
                // Taps do nothing until a listener is set and at least three entries have been
                // bound. With fewer entries, size() > ITEM_SIZI - 1 is false.
                if (mOnBrandItemClickListener != null && mBrandDatas != null && mBrandDatas.size() > ITEM_SIZI - 1) {
                    List<Integer> brandDynamicFouceList = PersonalCenterHelper.buildPositionOrder(mBrandDatas);
                    // The swaps move the tapped slot to the front while the others keep their
                    // order. From [a, b, c], tapping row 1 swaps 0 and 1 to give [b, a, c].
                    // Tapping row 2 swaps 0 and 2 to give [c, b, a], then 1 and 2 to give [c, a,
                    // b]. Entries past index 2 are not moved.
                    if (position != 0) {
                        Collections.swap(brandDynamicFouceList, 0, position);
                        if (position == 2) {
                            Collections.swap(brandDynamicFouceList, 1, position);
                        }
                    }
                    // Row index 0 to 2 maps to ITEM_1 to ITEM_3. MORE and BOTTOM are never
                    // produced here.
                    mOnBrandItemClickListener.onItemClick(brandDynamicFouceList,
                            ClickPositionEnum.values()[position]);
                }
            });
        }

    }

    public void updateView(List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> datas) {
        // Null or empty input returns early and keeps both the earlier list and the rows' current
        // content.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        this.mBrandDatas = datas;
        for (int i = 0; i < ITEM_SIZI; i++) {
            // Rows with no entry or a null entry are skipped, not cleared, so they keep what they
            // showed before.
            if (i >= datas.size() || datas.get(i) == null) {
                continue;
            }
            mBrandDynamicItemViews.get(i).updateView(datas.get(i));

        }
    }

    private OnBrandItemClickListener mOnBrandItemClickListener;


    public void setOnBrandItemClickListener(OnBrandItemClickListener onBrandItemClickListener) {
        mOnBrandItemClickListener = onBrandItemClickListener;
    }

    public interface OnBrandItemClickListener {
        /**
         * @param brandFouceList 品牌列表的位置索引
         * @param positionEnum   点击的位置
         */
        void onItemClick(List<Integer> brandFouceList, ClickPositionEnum positionEnum);
    }

    /**
     * Positions are reported 1-based under a fixed block name, for each of the three rows, even
     * when a row has no bound data.
     */
    public void exposureData() {
        String tabName = "brand-dynamic";
        for (int i = 0; i < ITEM_SIZI; i++) {
            BrandDynamicItemView itemView = mBrandDynamicItemViews.get(i);
            TrackHelper2.trackExposure(itemView, tabName, String.valueOf(i + 1), "-");
        }
    }

    /**
     * item位置枚举
     */
    public enum ClickPositionEnum {
        ITEM_1, ITEM_2, ITEM_3, MORE, BOTTOM
    }
}
