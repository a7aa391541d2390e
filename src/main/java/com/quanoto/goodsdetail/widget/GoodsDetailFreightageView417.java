/*
 * A vertical variant of the postage row that merges the title and the first content line into a
 * single text view. setData shows the row only when a postage illustrate is present, colors the
 * text by delivery status and binds a click. When goods detail exists, the click records a click
 * event keyed by goods id, then shows a PostageIllustratePopup at the bottom of the root view; the
 * popup is created once and reused. setVisibility is not overridden here, so hiding uses plain
 * View GONE with the params set in initView.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PostageIllustrate;
import app.popup2.PostageIllustratePopup;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

/**
 * GoodsDetailFreightageView417
 * <p/>
 * 物流，运费模块 417
 */
public class GoodsDetailFreightageView417 extends LinearLayout {
    private TextView mContentTv;
    /**
     * Lazily created on the first click that has goods detail, then rebound and reused for later
     * clicks.
     */
    private PostageIllustratePopup mPopWindow;

    public GoodsDetailFreightageView417(Context context) {
        this(context, null);
    }

    public GoodsDetailFreightageView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailFreightageView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_freightage_view_417, this);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mContentTv = (TextView) findViewById(GoodsDetailResources.IdRes.freightage_content);
    }

    /**
     * Shown only when the delivery and its illustrate are both non-null. Status 0 picks the black
     * color resource and any other status picks text_color_black.
     */
    public void setData(final GoodsDelivery goodsDelivery, final GoodsDetail goodsDetail) {
        if (goodsDelivery!=null && goodsDelivery.getPostageIllustrate()!=null) {
            setVisibility(View.VISIBLE);
            if (goodsDelivery.getDeliveryStatus() == 0) {
                mContentTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.black));
            } else {
                mContentTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
            }
            final PostageIllustrate postageIllustrate = goodsDelivery.getPostageIllustrate();
            // The title, if not blank, comes first, then the first content entry, joined with no
            // separator: title "A" and content ["B", "C"] give "AB". If both are missing, the text
            // becomes empty.
            StringBuilder contentStr = new StringBuilder();
            if (StringUtils.isNotBlank(postageIllustrate.getTitle())){
                contentStr.append(postageIllustrate.getTitle());
            }
            if (CollectionUtils.isNotEmpty(postageIllustrate.getContent())){
                contentStr.append(postageIllustrate.getContent().get(0));
            }
            mContentTv.setText(contentStr);
            // Replaces any earlier listener, so the click uses this call's goods detail and
            // illustrate.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFreightageClick(goodsDetail, postageIllustrate, v);
                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * With null goods detail the click does nothing: no tracking and no popup. Tracking runs
     * before the popup is shown.
     */
    final void onFreightageClick(GoodsDetail goodsDetail, PostageIllustrate postageIllustrate, View v) {
        if (goodsDetail!=null) {
            trackClick(goodsDetail);
            if (mPopWindow == null) {
                mPopWindow = new PostageIllustratePopup(getContext());
            }
            mPopWindow.bindIllustrate(postageIllustrate);
            mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sends a ClickAction whose id is the goods id turned into a string, with fixed zone and
     * position labels.
     */
    private void trackClick(GoodsDetail goodsDetail) {
        TrackUtils.track(getContext(), new ClickAction().startBuild().buildID(String.valueOf(goodsDetail.goodsId))
                .buildZone("物流服务")
                .buildPosition("运费").commit());
    }
}
