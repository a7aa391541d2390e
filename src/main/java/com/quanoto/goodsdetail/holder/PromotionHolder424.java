/*
 * Builds the promotion module inside a FrameLayout item. Each bind creates a new
 * GoodsDetailPromotionView424, styles it as a gradient card or a stroked card, makes it the
 * frame's only child and binds exposure on the frame. When there is a background image, the outer
 * colors arrive later from an asynchronous bitmap load. boundModel lets that callback ignore
 * results once the holder shows another model, and setBg applies the outer gradient on every path
 * that sets one.
 */
package com.quanoto.goodsdetail.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PromotionSlipView;
import com.quanoto.goodsdetail.widget.GoodsDetailPromotionView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.goodsdetail.holder.model.PromotionModel;
import app.util.BitmapUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import base.common.toolkit.utils.ui.layout.LayoutUtils;
import base.common.toolkit.view.drawable.StrokeRoundDrawable;

@ItemBinding(model = PromotionModel.class, modelType = 44, view = FrameLayout.class)
public final class PromotionHolder424 extends BaseGDViewHolder<PromotionModel> {
    static {
        ReportUtil.addClassCallTime(1780114323);
    }

    /**
     * Model of the latest bind; image callbacks compare it by reference with the model they
     * captured, so results for an earlier model are dropped.
     */
    private PromotionModel boundModel;

    public PromotionHolder424(View itemView) {
        super(itemView);
    }

    /**
     * Sets a gradient of the given colors on the outer frame; if ColorUtils returns null, the
     * current background stays as it was.
     */
    public final void setBg(int[] bgColorList) {
        Drawable backgroundDrawable = ColorUtils.createGradientDrawable(null, bgColorList, 0.0f);
        if (backgroundDrawable != null) {
            View itemView = this.itemView;
            itemView.setBackground(backgroundDrawable);
        }
    }

    @Override
    public void bindData(final PromotionModel model, int index, AdapterContext adapter) {
        // Stored before the type check, so callbacks still pending from an earlier bind are
        // ignored even when this bind returns early.
        boundModel = model;
        if (!(this.itemView instanceof FrameLayout)) {
            return;
        }

        Drawable backgroundDrawable;
        boolean isHubOnly = StringUtils.isNotBlank(model.bgImageUrl);
        int[] bgColor = model.bgColors;
        // Fresh params (match parent width, wrap content height) are built on every bind, so side
        // margins from an earlier stroked bind do not carry over to a gradient bind.
        ViewGroup.MarginLayoutParams itemViewLayoutParams = new RecyclerView.LayoutParams(-1, -2);
        Context context = getContext();
        GoodsDetailPromotionView424 goodsDetailPromotionView = new GoodsDetailPromotionView424(context, null, 0, 6, null);
        ViewGroup.LayoutParams goodsDetailPromotionViewParams = new FrameLayout.LayoutParams(-1, -2);
        goodsDetailPromotionView.setLayoutParams(goodsDetailPromotionViewParams);
        // With a background image or background colors the module gets a gradient card, otherwise a stroked one
        if (isHubOnly || (bgColor != null && bgColor.length != 0)) {
            int verticalMargin = 5;
            LayoutUtils.setPaddingDp(this.itemView, 10, verticalMargin, 10, 10);
            // This is the inner view's background; the outer frame's colors come from setBg,
            // either right away or once the image has loaded.
            backgroundDrawable = ColorUtils.createOrientedGradientDrawable(null, new int[]{(int) 3439329279L, -1}, DensityUtils.dpToPx(5.0f), GradientDrawable.Orientation.TOP_BOTTOM);

            if (StringUtils.isNotBlank(model.bgImageUrl)) {
                ImageLoader.loadBitmap(model.bgImageUrl, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (boundModel != model) {
                            return;
                        }
                        if (bitmap != null) {
                            // Background colors are taken from the left and right edges of the image
                            int[] bgColor = new int[2];
                            // Both samples use row 1; for a 300-pixel-wide image the columns read
                            // are 1 and 299.
                            Integer leftColor = BitmapUtils.getPixel(bitmap, 1, 1);
                            bgColor[0] = leftColor;
                            Integer rightColor = BitmapUtils.getPixel(bitmap, bitmap.getWidth() - 1, 1);
                            bgColor[1] = rightColor;
                            setBg(bgColor);
                        } else {
                            // A null bitmap falls back to the model's own bgColors, the same
                            // fallback a failed load uses.
                            setBg(model.bgColors);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (boundModel != model) {
                            return;
                        }
                        setBg(model.bgColors);
                    }
                });

            } else {
                // There is no image URL here, so the branch was taken because bgColors is
                // non-empty, and it is applied at once.
                setBg(model.bgColors);
            }
        } else {
            // Stroked card: 8dp top padding, no bottom padding, plus 10dp side margins, with the
            // outer background cleared.
            this.itemView.setBackground(null);
            LayoutUtils.setPaddingDp(this.itemView, 10, 8, 10, 0);
            int radius = DensityUtils.dpToPx(5.0f);
            int strokeWidth = DensityUtils.dpToPx(0.5f);
            backgroundDrawable = new StrokeRoundDrawable(radius, (int) 4294964211L, (int) 4294960356L, strokeWidth);
            itemViewLayoutParams.leftMargin = DensityUtils.dpToPx(10.0f);
            itemViewLayoutParams.rightMargin = DensityUtils.dpToPx(10.0f);
        }
        View itemView = this.itemView;
        itemView.setLayoutParams(itemViewLayoutParams);
        goodsDetailPromotionView.setBackground(backgroundDrawable);
        // Data is set before the view is attached; the frame is then cleared so exactly one
        // promotion view remains across repeated binds.
        goodsDetailPromotionView.setData(model.goodsDetail, model.promotionData);
        ((FrameLayout) this.itemView).removeAllViews();
        ((FrameLayout) this.itemView).addView(goodsDetailPromotionView);

        String str;
        View view = this.itemView;
        GoodsDetail goodsDetail = model.goodsDetail;
        PromotionSlipView promotionSlipView;
        // The assignment happens inside the condition, so the empty branch keeps utScm; a null
        // goodsDetail, promotionSlipView or utScm gives an empty string instead.
        if (goodsDetail != null && (promotionSlipView = goodsDetail.promotionSlipView) != null && (str = promotionSlipView.utScm) != null) {
        } else {
            str = "";
        }
        ExposureTracker.bindExposure(view, "promotion", "promotion", str);
    }
}
