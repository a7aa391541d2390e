/*
 * Shows a one-row freight notice in a product detail list. setData fills a title and the first
 * content line from the delivery's postage illustration, and colours the content by delivery
 * status. Tapping the row opens a bottom popup with the full illustration and sends a click event.
 * The setVisibility override keeps the row's layout height in step with its visibility, so a
 * hidden row takes no space in the RecyclerView.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PostageIllustrate;
import com.quanoto.modules.track.UTTrackHelper;

import app.popup2.PostageIllustratePopup;
import app.util.ColorDrawables;
import app.util.DensityUtils;

import app.util2.ListUtils;


/**
 * 物流面板：运费说明标题与内容，点击弹出说明浮层
 */

public class GoodsDetailFreightageView424 extends LinearLayout {

    private TextView mTitleTv;
    private TextView mContentTv;
    private PostageIllustratePopup mPopWindow;

    public GoodsDetailFreightageView424(Context context) {
        this(context, null);
    }

    public GoodsDetailFreightageView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailFreightageView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_goods_detail_424_freightage, this);
        setOrientation(HORIZONTAL);
        // RecyclerView.LayoutParams are set here because setVisibility reads and edits
        // getLayoutParams, so they must exist before setData first runs.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTitleTv = (TextView) findViewById(R.id.b5f);
        mContentTv = (TextView) findViewById(R.id.b5b);
    }

    public void setData(GoodsDelivery delivery, GoodsDetail detail){
        // Every call sets the top padding to 15dp and the side padding to 10dp, while the bottom
        // padding stays as it is.
        setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), getPaddingBottom());
        if(delivery == null || delivery.postageIllustrate == null){
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        if(delivery.deliveryStatus == 0){
            mContentTv.setTextColor(ColorDrawables.getColorRes(R.color.cf));
        }else{
            mContentTv.setTextColor(ColorDrawables.getColorRes(R.color.r7));
        }

        final PostageIllustrate postageIllustrate = delivery.postageIllustrate;
        mTitleTv.setText(postageIllustrate.title);
        // Only the first content entry is shown inline. When the list is empty, the content view
        // keeps the text it already had.
        if(ListUtils.isNotEmpty(postageIllustrate.content)) {
            mContentTv.setText(postageIllustrate.content.get(0));
        }

        // The listener is replaced on each setData, so a click always binds the illustration from
        // the latest call. The popup itself is built on the first click and reused after that.
        setOnClickListener(v -> {
            if (mPopWindow == null) {
                mPopWindow = new PostageIllustratePopup(getContext());
            }
            mPopWindow.bindIllustrate(postageIllustrate);
            mPopWindow.showAtLocation(GoodsDetailFreightageView424.this.getRootView(), Gravity.BOTTOM, 0, 0);
            UTTrackHelper.sendUTClick(getContext(), "logistics_freight", "1");
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // GONE collapses both the height and the minimum height to 0. VISIBLE and INVISIBLE both
        // restore a 35dp minimum with wrap-content height.
        if(visibility == GONE){
            setMinimumHeight(0);
            layoutParams.height = 0;
        }else{
            setMinimumHeight(DensityUtils.dpToPx(35));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
