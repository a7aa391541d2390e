/*
 * Builds one horizontal brand row: a brand image on the left, three fixed goods-image slots and a
 * recommendation tag label. initView runs once from the constructor. It inflates the layout into
 * this view and sizes the brand column and the three slot wrappers from the screen width, so that
 * five equal gaps fill the leftover space. updateView then binds a bean onto those cached views
 * and can run again when the row is reused; each call resets the goods slots before showing the
 * new ones.
 */
package com.quanoto.modules.personalcenter.viewholder.mybrand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;

/**
 * 品牌动态Item
 */

public class BrandDynamicItemView extends LinearLayout {
    private View mRootView;
    /**
     * Pixel sizes for each goods image and for the brand image; they set both the layout slots and
     * the decode size passed to the image loader, so slot and bitmap sizes stay in step.
     */
    private int brandGoodsImageSize = DensityUtils.dp2px(75);
    private int brandLeftImageSize = DensityUtils.dp2px(50);
    /**
     * Index-parallel with mItemWrapper: entry i is the image inside wrapper i, and both arrays
     * must keep exactly three entries because every loop here runs to 3.
     */
    private int[] mGoodsImageId = new int[]{R.id.h5, R.id.h6, R.id.h9};
    private int[] mItemWrapper = new int[]{R.id.horizontal_goods_custom_activity_label, R.id.horizontal_goods_evaluate_rate, R.id.horizontal_goods_gallery};
    private QuanotoImageView mBranchItemIv;
    private TextView mBrandItemDynaticType;

    public BrandDynamicItemView(Context context) {
        this(context, null);
    }

    private boolean mHasSetHeight;
    /**
     * Sum of two dimension resources, subtracted from the screen width as the horizontal space the
     * parent takes.
     */
    private int mParentPaddingLR;

    public BrandDynamicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        mParentPaddingLR = (int) (getContext().getResources().getDimension(2131165803) + getContext().getResources().getDimension(2131165804));
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_quality_goods_view, this);
        // Width for gaps is the screen minus three goods images, the brand image and the parent
        // padding, split into five. Example at 2 px per dp with 40 px padding on a 1080 px screen:
        // 450 + 100 + 40 = 590, so gap = (1080 - 590) / 5 = 98. The brand column then gets 100 + 2
        // * 98 = 296 and each goods slot 150 + 98, totalling 1040 plus the 40 px padding.
        int otherWidth = (brandGoodsImageSize * 3) + brandLeftImageSize + mParentPaddingLR;
        int itemGap = (DensityUtils.getScreenWidth() - otherWidth) / 5;
        View branch = findViewById(R.id.a7r);
        ViewGroup.MarginLayoutParams branchLp = (ViewGroup.MarginLayoutParams) branch.getLayoutParams();
        // Two of the five gaps go to the brand column; the other three become the right margins of
        // the goods slots below.
        branchLp.width = brandLeftImageSize + itemGap + itemGap;
        // The brand column takes the goods image height, so the whole row is as tall as one goods
        // image.
        branchLp.height = brandGoodsImageSize;
        branch.setLayoutParams(branchLp);
        // One params object is set on all three wrappers, each with a zero left margin and one gap
        // on its right.
        LayoutParams brandGoodsImageParam = new LayoutParams(brandGoodsImageSize, brandGoodsImageSize);
        brandGoodsImageParam.leftMargin = 0;
        brandGoodsImageParam.rightMargin = itemGap;
        for (int i = 0; i < 3; i++) {
            findViewById(mItemWrapper[i]).setLayoutParams(brandGoodsImageParam);
        }
        mBranchItemIv = (QuanotoImageView) mRootView.findViewById(R.id.handRailView);
        mBrandItemDynaticType = (TextView) mRootView.findViewById(R.id.half_y_huabei_sp);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * A null bean changes nothing. Only the first three goods are shown. Slots past the list size
     * and null goods entries are hidden; a null tag view keeps whatever the previous bind put there.
     */
    public void updateView(BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean bean) {
        if (bean != null) {
            // 更新左侧品牌图
            ImageRequest branchImageRequest = new ImageRequest(mBranchItemIv, bean.getBrandPicUrl());
            branchImageRequest.setPlaceholder(0);
            // Loaded at the brand image's pixel size on both sides, matching the slot sized in
            // initView.
            ImageLoader.loadSized(branchImageRequest, brandLeftImageSize, brandLeftImageSize);
            for (int i = 0; i < 3; i++) {
                // Every slot is hidden first so a reused row bound with fewer goods than before
                // drops its stale images; INVISIBLE keeps each slot's space, so the row width does
                // not shift.
                mRootView.findViewById(mGoodsImageId[i]).setVisibility(View.INVISIBLE);
            }
            if (bean.getGoodsViewList() != null && bean.getGoodsViewList().size() > 0) {
                int goodsCount = bean.getGoodsViewList().size();
                // Caps the count at the three slots: 5 goods show the first 3, while 2 goods fill
                // slots 0 and 1 and leave slot 2 hidden.
                int count = goodsCount > 3 ? 3 : goodsCount;
                for (int i = 0; i < count; i++) {
                    BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean.GoodsViewListBean model = bean.getGoodsViewList().get(i);
                    // A null entry leaves its own slot hidden while later entries still fill
                    // theirs, so [g0, null, g2] shows slots 0 and 2 with a blank between.
                    if (model != null) {
                        QuanotoImageView iv = (QuanotoImageView) mRootView.findViewById(mGoodsImageId[i]);
                        iv.setVisibility(View.VISIBLE);
                        ImageRequest which = new ImageRequest(iv, model.getGoodsPicUrl());
                        which.setPlaceholder(0);
                        ImageLoader.loadSized(which, brandGoodsImageSize, brandGoodsImageSize);
                    }
                }
            }
            if (bean.getBrandRecTagView() != null) {
                String recName = bean.getBrandRecTagView().getRecName();
                // An empty or missing name falls back to the default label text.
                recName = StringUtils.isEmpty(recName) ? "猜你喜欢" : recName;
                mBrandItemDynaticType.setText(recName);
                // Rec types 10 to 15 each pick a background and text color pair; any other value
                // gets the same pair as 14.
                switch (bean.getBrandRecTagView().getRecType()) {
                    case 10:
                        mBrandItemDynaticType.setBackgroundResource(R.drawable.ysf_image_placeholder_loading);
                        mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(R.color.m0));
                        break;
                    case 11:
                        mBrandItemDynaticType.setBackgroundResource(R.drawable.ysf_message_image_cover_left_selector);
                        mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(R.color.marker_text_white));
                        break;
                    case 12:
                        mBrandItemDynaticType.setBackgroundResource(R.drawable.ysf_message_plus_photo_selector);
                        mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(R.color.mom_infant_dialog_bg));
                        break;
                    case 13:
                        mBrandItemDynaticType.setBackgroundResource(R.drawable.ysf_left_clickable_list_bg);
                        mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(R.color.main_color));
                        break;
                    case 14:
                        mBrandItemDynaticType.setBackgroundResource(R.drawable.ysf_message_left_bg_no_padding);
                        mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(R.color.mg));
                        break;
                    case 15:
                        mBrandItemDynaticType.setBackgroundResource(R.drawable.ysf_message_left_bg_product_selector);
                        mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(R.color.mm));
                        break;
                    default:
                        mBrandItemDynaticType.setBackgroundResource(R.drawable.ysf_message_left_bg_no_padding);
                        mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(R.color.mg));
                        break;
                }
            }
        }
    }
}
