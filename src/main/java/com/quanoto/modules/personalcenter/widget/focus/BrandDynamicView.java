/*
 * Block made of a header and three brand news rows that reports each click as a brand order plus
 * the part that was clicked. initView puts the header at child index 0 and then exactly three
 * BrandDynamicItemView rows; updateView binds those rows from a list, and exposureData reports
 * them for tracking. A click fires only when there is a listener and the stored data has more than
 * two entries. It then passes the order from BrandPositionUtils.buildOrder, with the clicked row
 * moved to the front.
 */
package com.quanoto.modules.personalcenter.widget.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.shared.module.personal.util.BrandPositionUtils;
import com.quanoto.modules.track.TrackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrandDynamicView extends LinearLayout {
    public List<BrandNewsViewListBean> mBrandDatas;
    /**
     * initView fills this with exactly three rows, and exposureData and updateView index 0 to 2
     * into it.
     */
    private List<BrandDynamicItemView> mBrandDynamicItemViews = new ArrayList<>(3);
    public OnBrandItemClickListener mOnBrandItemClickListener;

    static {
        ReportUtil.addClassCallTime(141815132);
    }

    public enum ClickPositionEnum {
        ITEM_1,
        ITEM_2,
        ITEM_3,
        MORE,
        TITLE
    }

    public interface OnBrandItemClickListener {
        void onItemClick(List<Integer> list, ClickPositionEnum clickPositionEnum);
    }

    public BrandDynamicView(Context context) {
        this(context, null);
    }

    public BrandDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void onMoreClicked(View v) {
        if (this.mOnBrandItemClickListener != null && this.mBrandDatas != null && this.mBrandDatas.size() > 2) {
            this.mOnBrandItemClickListener.onItemClick(BrandPositionUtils.buildOrder(this.mBrandDatas), ClickPositionEnum.MORE);
        }
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // The header is inflated with no parent, so its layout_ attributes are not applied and
        // addView gives it default params. As child 0 it is what BrandTotalDynamicView removes.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.b5v, null);
        addView(headView);
        ((TextView) headView.findViewById(R.id.djb)).setText("品牌动态");
        headView.setOnClickListener(view -> onMoreClicked(view));
        for (int i = 0; i < 3; i++) {
            BrandDynamicItemView mBrandDynamicItemView = new BrandDynamicItemView(getContext());
            this.mBrandDynamicItemViews.add(mBrandDynamicItemView);
            addView(mBrandDynamicItemView);
            final int position = i;
            this.mBrandDynamicItemViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BrandDynamicView.this.mOnBrandItemClickListener != null && BrandDynamicView.this.mBrandDatas != null && BrandDynamicView.this.mBrandDatas.size() > 2) {
                        List<Integer> integers = BrandPositionUtils.buildOrder(BrandDynamicView.this.mBrandDatas);
                        // Move the clicked item to the front of the list
                        if (position != 0) {
                            // Collections.swap needs a modifiable list from buildOrder. For order
                            // [a, b, c], row 1 gives [b, a, c]; row 2 swaps 0 and 2 to [c, b, a],
                            // then 1 and 2 to [c, a, b], so the other two keep their relative
                            // order.
                            Collections.swap(integers, 0, position);
                            if (position == 2) {
                                Collections.swap(integers, 1, position);
                            }
                        }
                        // values()[position] maps rows 0, 1 and 2 to ITEM_1, ITEM_2 and ITEM_3, so
                        // those constants must stay first and in this order.
                        BrandDynamicView.this.mOnBrandItemClickListener.onItemClick(integers, ClickPositionEnum.values()[position]);
                    }
                }
            });
        }
    }

    public void exposureData() {
        for (int i = 0; i < 3; i++) {
            // Positions are reported as "1" to "3", one above the row index.
            TrackUtils.exposeTrack(this.mBrandDynamicItemViews.get(i), "brand-dynamic", String.valueOf(i + 1), "-");
        }
    }

    public void setOnBrandItemClickListener(OnBrandItemClickListener onBrandItemClickListener) {
        this.mOnBrandItemClickListener = onBrandItemClickListener;
    }

    public void updateView(List<BrandNewsViewListBean> brandNewsViewListBeanList) {
        // Null or empty input is ignored, and the earlier data stays. The list is kept by
        // reference for click handling. Rows past the list end, or with null entries, keep their
        // previous content.
        if (brandNewsViewListBeanList != null && brandNewsViewListBeanList.size() > 0) {
            this.mBrandDatas = brandNewsViewListBeanList;
            for (int i = 0; i < 3; i++) {
                if (i < brandNewsViewListBeanList.size() && brandNewsViewListBeanList.get(i) != null) {
                    this.mBrandDynamicItemViews.get(i).updateView(brandNewsViewListBeanList.get(i));
                }
            }
        }
    }
}
