/*
 * Brand news section that stacks a BrandDynamicNumView count header, a BrandDynamicView with its
 * own header removed, and then the layout ajo. update sends the count to the header and the list
 * to the rows, and keeps the model for clicks. One listener, set through
 * setOnBrandItemClickListener, receives both the row clicks and the TITLE click from the count
 * header.
 */
package com.quanoto.modules.personalcenter.widget.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;
import com.quanoto.modules.personalcenter.widget.focus.BrandDynamicView.ClickPositionEnum;
import com.quanoto.modules.personalcenter.widget.focus.BrandDynamicView.OnBrandItemClickListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.shared.module.personal.util.BrandPositionUtils;

public class BrandTotalDynamicView extends LinearLayout {
    private BrandDynamicNumView mBrandDynamicNumView;
    private BrandDynamicView mBrandDynamicView;
    public BrandFocusDynamicModel mData;
    public OnBrandItemClickListener mOnBrandItemClickListener;

    static {
        ReportUtil.addClassCallTime(-527465784);
    }

    public BrandTotalDynamicView(Context context) {
        this(context, null);
    }

    public BrandTotalDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout detailLayout = new LinearLayout(getContext());
        addView(detailLayout);
        detailLayout.setOrientation(LinearLayout.VERTICAL);
        this.mBrandDynamicNumView = new BrandDynamicNumView(getContext());
        detailLayout.addView(this.mBrandDynamicNumView);
        this.mBrandDynamicView = new BrandDynamicView(getContext());
        // The inner view adds its header at index 0 before its rows, so removing index 0 keeps
        // only the three rows. The MORE click that header carried is gone as well.
        this.mBrandDynamicView.removeViewAt(0);
        detailLayout.addView(this.mBrandDynamicView);
        // The layout is inflated into this after detailLayout, so its content sits below the rows.
        LayoutInflater.from(getContext()).inflate(R.layout.ajo, this);
        this.mBrandDynamicNumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike a row click, this needs only a stored model with a news view; it does not
                // check how long the list is.
                if (BrandTotalDynamicView.this.mOnBrandItemClickListener != null && BrandTotalDynamicView.this.mData != null && BrandTotalDynamicView.this.mData.getBrandNewsView() != null) {
                    BrandTotalDynamicView.this.mOnBrandItemClickListener.onItemClick(BrandPositionUtils.buildOrder(BrandTotalDynamicView.this.mData.getBrandNewsView().getBrandNewsViewList()), ClickPositionEnum.TITLE);
                }
            }
        });
    }

    public void setOnBrandItemClickListener(OnBrandItemClickListener onBrandItemClickListener) {
        this.mOnBrandItemClickListener = onBrandItemClickListener;
        this.mBrandDynamicView.setOnBrandItemClickListener(onBrandItemClickListener);
    }

    public void update(BrandFocusDynamicModel model) {
        // A null model or news view leaves the last state in place; a null list still updates the
        // count but keeps the previous rows.
        if (model != null && model.getBrandNewsView() != null) {
            this.mData = model;
            this.mBrandDynamicNumView.updateView(model.getBrandNewsView().getNewNum());
            if (model.getBrandNewsView().getBrandNewsViewList() != null) {
                this.mBrandDynamicView.updateView(model.getBrandNewsView().getBrandNewsViewList());
            }
        }
    }

    public void updateDynamicNum(int newNum) {
        // Only the count changes; mData stays as it was, so TITLE clicks keep using the last list
        // given to update.
        this.mBrandDynamicNumView.updateView(newNum);
    }
}
