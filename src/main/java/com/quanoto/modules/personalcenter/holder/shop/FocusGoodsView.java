/*
 * Shows one recommended goods entry and opens its detail page when tapped. The entry has a 52 dp
 * image, a name, an optional source tag, and an optional coupon title and detail separated by a
 * line. Each constructor inflates the layout and looks up the child views through initView.
 * setData then fills those views from a KLRecommendGoodsModel and installs a click handler that
 * routes to the detail URL with tracking data attached.
 */
package com.quanoto.modules.personalcenter.holder.shop;


import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.shop.KLShopFocusedModel;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.image2.ImageLoaderManager;
import com.quanoto.modules.brick.image.ImageOptions2;
import router.RouteRequest;
import router.RouterInitializer;
import app.util.DensityUtils;

public class FocusGoodsView extends ConstraintLayout {

    private View mRootView;
    public QuanotoImageView ivGoodsImage;
    public View viewLine;
    public TextView tvTag;
    public TextView tvCouponsTitle;
    public TextView tvCouponDetail;
    public TextView tvGoodsName;

    static {
        ReportUtil.addClassCallTime(1276547708);
    }

    public FocusGoodsView(Context context) {
        super(context);
        initView();
    }

    public FocusGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FocusGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Inflating with this as the parent attaches the layout to this view and returns this
        // view, so mRootView is the view itself and its click listener covers the whole entry.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.pc_focus_goods_view, this);
        ivGoodsImage = mRootView.findViewById(R.id.iv_ad);
        viewLine = mRootView.findViewById(R.id.cs9);
        tvTag = mRootView.findViewById(R.id.buy_normal_layout);
        tvCouponsTitle = mRootView.findViewById(R.id.bul);
        tvCouponDetail = mRootView.findViewById(R.id.bu7);
        tvGoodsName = mRootView.findViewById(R.id.button_content_prefix);
    }

    /**
     * Each call replaces the click listener, which captures goodsModel, position and isList from
     * that call; goodsModel must not be null, since its fields are read without a check.
     */
    public void setData(final KLShopFocusedModel.KLRecommendGoodsModel goodsModel, final int position, final boolean isList) {
        // Image loading is skipped for an empty URL; both the width and the height are requested
        // at 52 dp converted to pixels.
        if (!TextUtils.isEmpty(goodsModel.goodsImageUrl)) {
            final ImageOptions2 kImage = new ImageOptions2(ivGoodsImage, goodsModel.goodsImageUrl);
            ImageLoaderManager.displayImageSized(kImage, DensityUtils.dpToPx(52.0F), DensityUtils.dpToPx(52.0F));
        }
        if (!TextUtils.isEmpty(goodsModel.goodsName)) {
            tvGoodsName.setText(goodsModel.goodsName);
        }
        if (!TextUtils.isEmpty(goodsModel.sourceTypeDesc)) {
            tvTag.setText(goodsModel.sourceTypeDesc);
            tvTag.setVisibility(VISIBLE);
        } else {
            tvTag.setVisibility(GONE);
        }
        // Only the first scheme entry is shown. The separator line stays visible only when both
        // its type description and its detail are non-empty: an empty title hides it in the first
        // branch, and an empty detail hides it in the second.
        if (goodsModel.schemeList != null && goodsModel.schemeList.size() > 0) {
            if (!TextUtils.isEmpty(goodsModel.schemeList.get(0).schemeTypeDesc)) {
                tvCouponsTitle.setText(goodsModel.schemeList.get(0).schemeTypeDesc);
                tvCouponsTitle.setVisibility(VISIBLE);
                viewLine.setVisibility(VISIBLE);
            } else {
                tvCouponsTitle.setVisibility(GONE);
                viewLine.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(goodsModel.schemeList.get(0).schemeDetail)) {
                tvCouponDetail.setText(goodsModel.schemeList.get(0).schemeDetail);
                tvCouponDetail.setVisibility(VISIBLE);
            } else {
                tvCouponDetail.setVisibility(GONE);
                viewLine.setVisibility(GONE);
            }
        } else {
            tvCouponsTitle.setVisibility(GONE);
            viewLine.setVisibility(GONE);
            tvCouponDetail.setVisibility(GONE);
        }
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest builder = RouterInitializer.createRouter(getContext()).withUrl(goodsModel.goodsDetailUrl);
                // The tracking block name is chosen by isList, and position is sent both as the UT
                // position and as the location, as a decimal string, e.g. 3 becomes "3".
                builder.putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildUTBlock(isList ? "ziyingguan_list_goods" : "ziyingguan_recommend_goods")
                                .builderUTPosition(String.valueOf(position))
                                .buildUTScm(goodsModel.utScm)
                                .buildNextType("shop")
                                .buildNextUrl(goodsModel.goodsDetailUrl)
                                .buildLocation(String.valueOf(position))
                                .commit());
                builder.start();
            }
        });
    }
}
