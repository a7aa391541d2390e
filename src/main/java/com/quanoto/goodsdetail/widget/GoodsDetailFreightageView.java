/*
 * Shows the shipping and postage row: a title and one content line taken from the
 * PostageIllustrate of a GoodsDelivery. Tapping the row opens a bottom popup with the full
 * explanation. setData decides visibility from whether an illustrate is present, colors the
 * content by delivery status and binds the click. The click lazily creates one
 * PostageIllustratePopup per view and reuses it. setVisibility also drops the 50dp minimum height
 * when hiding, so the row can collapse fully inside the RecyclerView.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelor.utils.DisplayUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PostageIllustrate;
import app.popup2.PostageIllustratePopup;

/**
 * GoodsDetailFreightageView
 * <p/>
 * 物流，运费模块
 */
public class GoodsDetailFreightageView extends LinearLayout {
    private TextView mTitleTv;
    private TextView mContentTv;
    /**
     * Created on the first click and kept for later clicks; it is rebound to the current
     * illustrate each time.
     */
    private PostageIllustratePopup mPopWindow;

    public GoodsDetailFreightageView(Context context) {
        this(context, null);
    }

    public GoodsDetailFreightageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailFreightageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_freightage_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The 50dp minimum set here is the same value setVisibility restores when the row is shown
        // again.
        setMinimumHeight(DisplayUtils.dp2px(50));
        setPadding(DisplayUtils.dp2px(15), 0, DisplayUtils.dp2px(15), 0);

        mTitleTv = (TextView) findViewById(GoodsDetailResources.IdRes.freightage_title);
        mContentTv = (TextView) findViewById(GoodsDetailResources.IdRes.freightage_content);
    }

    /**
     * The row is shown only when both the delivery and its postage illustrate are non-null. A
     * delivery status of 0 selects the black color resource; any other status selects
     * text_color_black.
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
            mTitleTv.setText(postageIllustrate.getTitle());
            // Only the first entry of the content list is shown. An empty or null list leaves the
            // content text as it was.
            if (CollectionUtils.isNotEmpty(postageIllustrate.getContent())){
                mContentTv.setText(postageIllustrate.getContent().get(0));
            }
            // Each call replaces the listener, so the click always uses this call's illustrate and
            // goods detail.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFreightageClick(postageIllustrate, goodsDetail, v);
                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * The cached popup is rebound to the clicked illustrate before it is shown, anchored to the
     * bottom of the root view.
     */
    final void onFreightageClick(PostageIllustrate postageIllustrate, GoodsDetail goods, View v) {
        if (mPopWindow == null) {
            mPopWindow = new PostageIllustratePopup(getContext());
        }
        mPopWindow.bindIllustrate(postageIllustrate);
        mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Hiding zeroes both the minimum height and the layout height; the minimum would otherwise
     * keep a 50dp strip. Showing restores the 50dp minimum and WRAP_CONTENT.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            setMinimumHeight(0);
            layoutParams.height = 0;
        } else {
            setMinimumHeight(DisplayUtils.dp2px(50));
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
