/*
 * Shows the first sale-information item of a goods detail as a fixed 66dp strip: a background
 * image, a tag image scaled to 18dp height, a two-part HTML title in a flow layout and up to three
 * 50dp goods thumbnails. The whole strip opens the item's link when one is present. Unlike the
 * inflate-per-call strip, this one looks up its child views once in initView and refreshes them on
 * each setData. The title parts are built in a task posted to the container, because they need its
 * measured width. setData hides the view when there are no items.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.SaleInformation;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import app.util2.ListUtils;

import app.image2.ImageLoaderManager;

/**
 * 商品销售信息横条（带商品图）
 */
public class GoodsDetailSaleInfoView429 extends FrameLayout {
    /**
     * Child views looked up once in initView and reused by every setData.
     */
    private QuanotoImageView mBgIv;
    private QuanotoImageView mMarkIv;
    private QuanotoImageView mGoodsIv1;
    private QuanotoImageView mGoodsIv2;
    private QuanotoImageView mGoodsIv3;
    private FlowHorizontalLayout mContainer;

    public GoodsDetailSaleInfoView429(Context context) {
        this(context, null);
    }

    public GoodsDetailSaleInfoView429(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSaleInfoView429(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated directly into this FrameLayout.
        inflate(getContext(), R.layout.goods_detail_sale_info_view429_2, this);
        setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(66.0f)));
        mBgIv = (QuanotoImageView) findViewById(R.id.bg_iv);
        mMarkIv = (QuanotoImageView) findViewById(R.id.mark_iv_2);
        mContainer = (FlowHorizontalLayout) findViewById(R.id.container_2);
        mGoodsIv1 = (QuanotoImageView) findViewById(R.id.goods_iv1);
        mGoodsIv2 = (QuanotoImageView) findViewById(R.id.goods_iv2);
        mGoodsIv3 = (QuanotoImageView) findViewById(R.id.goods_iv3);
    }

    public void setData(GoodsDetail detail) {
        if (detail == null || detail.saleInformation == null || ListUtils.isEmptyCollection(detail.saleInformation.informationItemNewList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The exposure is recorded in the "rank" block at position "1" with the first item's
        // utScm.
        UTTrackHelper.exposeSimple(this, "rank", "1", detail.saleInformation.informationItemNewList.get(0).utScm);
        final SaleInformation.SaleInformationItemNew informationItemNew = detail.saleInformation.informationItemNewList.get(0);
        ImageLoaderManager.loadImage(informationItemNew.tagImageUrl, new ImageLoaderManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // Keeps the tag image's aspect ratio at 18dp height. Example: a 90x30 bitmap with
                // 18dp = 54px gives a width of 90 * 54 / 30 = 162px.
                ViewGroup.LayoutParams markIvParams = mMarkIv.getLayoutParams();
                markIvParams.height = DensityUtils.dpToPx(18.0f);
                markIvParams.width = bitmap.getWidth() * DensityUtils.dpToPx(18.0f) / bitmap.getHeight();
                mMarkIv.setLayoutParams(markIvParams);
                mMarkIv.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed() {
            }
        });
        // Cleared and refilled in the posted task.
        // The title parts need the container's measured width, so they are added after layout
        mContainer.post(() -> {
            mContainer.removeAllViews();
            // Limiting the first part to the container width keeps it on one line with an end
            // ellipsis instead of overflowing.
            int containerMaxWidth = mContainer.getWidth();
            if (StringHelper.isNotEmpty(informationItemNew.titleFirstPart)) {
                TextView item = new TextView(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                item.setMaxLines(1);
                item.setEllipsize(TextUtils.TruncateAt.END);
                item.setMaxWidth(containerMaxWidth);
                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                item.setTextColor(0xff333333);
                item.setText(Html.fromHtml(informationItemNew.titleFirstPart));
                mContainer.addView(item);
            }
            // The second part comes from its own layout, inflated without a parent, and is placed
            // after the first in the flow layout.
            if (StringHelper.isNotEmpty(informationItemNew.titleSecondPart)) {
                View secondPartItemView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_sale_info_view429, null, false);
                TextView secondPartItemTv = (TextView) secondPartItemView.findViewById(R.id.second_part_item_tv);
                secondPartItemTv.setText(Html.fromHtml(informationItemNew.titleSecondPart));
                mContainer.addView(secondPartItemView);
            }
        });
        // A tap records a click, then routes to the link with a SkipAction. Both carry block
        // "rank", position "1" and the item's utScm.
        if (StringHelper.isNotEmpty(informationItemNew.titleSuffixUrl)) {
            this.setOnClickListener((view) -> {
                TrackHelper.trackAction(getContext(), new UTClickAction()
                        .startBuild()
                        .buildUTBlock("rank")
                        .builderUTPosition("1")
                        .buildUTScm(informationItemNew.utScm)
                        .commit());
                RouterInitializer.createRouter(getContext())
                        .url(informationItemNew.titleSuffixUrl)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild()
                                .buildUTBlock("rank")
                                .builderUTPosition("1")
                                .buildUTScm(informationItemNew.utScm)
                                .commit())
                        .open();
            });
        } else {
            // Clears any listener left from an earlier item that had a link.
            this.setOnClickListener(null);
        }
        // The background is requested at screen width by 66dp, with one drawable as default,
        // failure and placeholder.
        ImageLoaderManager.displayImageSized(new ImageOptions2()
                        .setUrl(informationItemNew.bgImageUrl)
                        .setDraweeView(mBgIv)
                        .setDefaultImage(R.drawable.goods_detail_sale_info_view429_img_1)
                        .setFailureImage(R.drawable.goods_detail_sale_info_view429_img_1)
                        .setPlaceholderImage(R.drawable.goods_detail_sale_info_view429_img_1)
                , DensityUtils.getScreenWidth(), DensityUtils.dpToPxInt(66));
        int goodsIvSize = DensityUtils.dpToPxInt(50);
        // goodsImageUrlList must be non-null here. Only the first three URLs are used, one per
        // thumbnail slot.
        int imgCount = informationItemNew.goodsImageUrlList.size();
        // Slots beyond imgCount are not touched in this call. Example: with two URLs, only the
        // first two thumbnails are loaded.
        if(imgCount >= 1) {
            ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl(informationItemNew.goodsImageUrlList.get(0))
                    .setDraweeView(mGoodsIv1), goodsIvSize, goodsIvSize);
        }
        if(imgCount >= 2) {
            ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl(informationItemNew.goodsImageUrlList.get(1))
                    .setDraweeView(mGoodsIv2), goodsIvSize, goodsIvSize);
        }
        if(imgCount >= 3) {
            ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl(informationItemNew.goodsImageUrlList.get(2))
                    .setDraweeView(mGoodsIv3), goodsIvSize, goodsIvSize);
        }
    }

    /**
     * A GONE view gets height 0; any other visibility restores the fixed 66dp.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = DensityUtils.dpToPx(66.0f);
        }
        setLayoutParams(params);
    }
}
