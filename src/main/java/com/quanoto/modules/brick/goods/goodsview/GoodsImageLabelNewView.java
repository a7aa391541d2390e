/*
 * Draws a goods item's main image with overlay labels inside a RelativeLayout inflated from one
 * layout resource. setData is the entry point: it hides every overlay, starts the top-left label
 * load, applies the foreground tint, and then picks one of three renderings by labelType: image
 * only, image with color cards and benefit or sold-out state, or the full label set. setImage
 * sizes the view and stores the size in mWidth and mHeight, which posted runnables, the benefit
 * overlay and the getters read later. The top-left label loads asynchronously, and a request
 * counter makes sure only the latest bind's callback changes the view.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.DirectlyBelowTag;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.image2.ImageLoaderManager;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;
import com.bradelor.shape.ShapeDrawable2;
import res.ResourceUtils;
import config.AppConfig2;

public class GoodsImageLabelNewView extends RelativeLayout {
    private FrameLayout mSkuColorLayout;
    private TextView mSkuColorTv;
    private LinearLayout mSkuColorLl;
    private ForeNoticePriceNewView mForeNoticePriceView;
    private ForeNoticePriceNew2View mForeNoticePriceView2;
    private View mForegroundView;
    private TextView mBenefitPointLabel;
    private QuanotoImageView mGoodsImage;
    private QuanotoImageView mUpLeftImage;
    private ImageView mVideoPlayImage;
    private View mPromotionView;
    private TextView mPromotionTv;
    private View mPromotionTimeLimitView;
    private TextView mPromotionTimeLimitTv;
    private TextView mNoDeliveryTv;
    private TextView mUpLeftTv;
    private ImageView mSoldOutImage;
    private View mSoldOutView;
    private QuanotoImageView mLeftTopImage;
    /**
     * Pixel width from the last setImage call; read later by the posted text-fit runnables and by
     * showBenefitView, so those use whatever a newer bind has stored.
     */
    private int mWidth;
    /**
     * Pixel height from the last setImage call; stays 0 until the first bind.
     */
    private int mHeight;
    private View mBenefitImage;
    private ImageView mUpLeftIv;
    /**
     * Incremented on every setLeftTopImage call; a load callback acts only if its captured value
     * still equals this field, so results from an earlier bind of a reused view are dropped.
     */
    private int mLeftTopImageRequest;

    private final int COLOR_CARD_SIZE = DensityUtils.scaleInt(10);

    /**
     * Builds one square swatch of COLOR_CARD_SIZE with a 2dp bottom margin, meant to be added to
     * the vertical-or-horizontal LinearLayout mSkuColorLl.
     */
    private QuanotoImageView generateColorCardView() {
        QuanotoImageView colorCard = new QuanotoImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(COLOR_CARD_SIZE, COLOR_CARD_SIZE);
        layoutParams.bottomMargin = DensityUtils.dpToPx(2);
        colorCard.setLayoutParams(layoutParams);
        return colorCard;
    }

    public GoodsImageLabelNewView(Context context) {
        super(context);
        init(context);
    }

    public GoodsImageLabelNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsImageLabelNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor funnels here; the layout must contain all of these ids, because later
     * methods call setters on the results without null checks.
     */
    private void init(Context context) {
        inflate(context, R.layout.goods_image_label_new_view, this);
        mGoodsImage = findViewById(R.id.goods_image_2);
        mBenefitImage = findViewById(R.id.benefit_image);
        mForegroundView = findViewById(R.id.foreground_view);
        mSkuColorLayout = findViewById(R.id.sku_color_layout_2);
        mSkuColorTv = findViewById(R.id.sku_color_tv_2);
        mSkuColorLl = findViewById(R.id.sku_color_ll_2);
        mForeNoticePriceView = findViewById(R.id.fore_notice_price_view);
        mForeNoticePriceView2 = findViewById(R.id.fore_notice_price_view2);
        mUpLeftImage = findViewById(R.id.up_left_image);
        mUpLeftTv = findViewById(R.id.up_left_tv);
        mUpLeftIv = findViewById(R.id.up_left_iv);
        mBenefitPointLabel = findViewById(R.id.benefit_point_label);
        mSoldOutImage = findViewById(R.id.sold_out_image);
        mSoldOutView = findViewById(R.id.sold_out_view);
        mVideoPlayImage = findViewById(R.id.video_play_image);
        mNoDeliveryTv = findViewById(R.id.no_delivery_tv);
        mPromotionTv = findViewById(R.id.promotion_tv_2);
        mPromotionTimeLimitTv = findViewById(R.id.promotion_time_limit_tv);
        mPromotionView = findViewById(R.id.promotion_view);
        mPromotionTimeLimitView = findViewById(R.id.promotion_time_limit_view);
        mLeftTopImage = findViewById(R.id.left_top_image);
    }

    /**
     * Resets all overlays to GONE so a reused view never keeps labels from its previous goods; the
     * set methods below only switch views on and rely on this having run first. mBenefitImage and
     * mForegroundView are not reset here; setImage and setForegroundColor decide those on every
     * bind.
     */
    private void resetLabel() {
        mSoldOutImage.setVisibility(GONE);
        mSoldOutView.setVisibility(View.GONE);
        mVideoPlayImage.setVisibility(GONE);
        mBenefitPointLabel.setVisibility(GONE);
        mUpLeftImage.setVisibility(GONE);

        mUpLeftTv.setVisibility(GONE);

        mSkuColorLayout.setVisibility(GONE);
        mSkuColorTv.setVisibility(View.GONE);
        mSkuColorLl.setVisibility(GONE);

        mNoDeliveryTv.setVisibility(GONE);
        mForeNoticePriceView.setVisibility(GONE);
        mForeNoticePriceView2.setVisibility(GONE);

        mPromotionTv.setVisibility(View.GONE);
        mPromotionView.setVisibility(View.GONE);
        mPromotionTimeLimitView.setVisibility(View.GONE);

        mLeftTopImage.setVisibility(GONE);
        mUpLeftIv.setVisibility(GONE);
    }

    /**
     * Shows the color area only when showTitle is set. A non-empty color-card list wins over the
     * colorDesc text. When both are empty, the frame is visible with nothing inside.
     */
    private void setColorCardList(GoodsLabelParams config) {
        ListSingleGoods goods = config.goods;
        if (config.showTitle) {
            mSkuColorLayout.setVisibility(VISIBLE);
            if (!ListUtils.isEmptyCollection(goods.getColorCardList())) {
                mSkuColorLl.setVisibility(VISIBLE);
                // Clears swatches from the previous bind; without this, rebinding would append
                // duplicates.
                mSkuColorLl.removeAllViews();
                for (String colorCardUrl : goods.getColorCardList()) {
                    QuanotoImageView quanotoImageView = generateColorCardView();
                    ImageOptions2 imageOptions2 = new ImageOptions2(quanotoImageView, colorCardUrl);
                    ImageLoaderManager.displayImageSized(imageOptions2, COLOR_CARD_SIZE, COLOR_CARD_SIZE);
                    mSkuColorLl.addView(quanotoImageView);
                }
                // The "more" icon is appended after the swatches, so it always sits last and has
                // the same square size but no bottom margin.
                if (goods.isHasMoreColorCard()) {
                    ImageView moreImageView = new ImageView(getContext());
                    moreImageView.setLayoutParams(new LinearLayout.LayoutParams(COLOR_CARD_SIZE, COLOR_CARD_SIZE));
                    moreImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    moreImageView.setImageResource(R.drawable.goods_image_label_view_img_2);
                    mSkuColorLl.addView(moreImageView);
                }
            } else if (!StringHelper.isEmptyChars(goods.getColorDesc())) {
                mSkuColorTv.setVisibility(VISIBLE);
                mSkuColorTv.setText(goods.getColorDesc());
                mSkuColorTv.setBackgroundResource(R.drawable.goods_image_label_new_view_img_4);
            }
        }
    }

    private void setCommonLabel(GoodsLabelParams config) {
        setImage(config);
        setColorCardList(config);
    }

    /**
     * Chooses the image URL and target size, loads it, and resizes this view to match. The long
     * waterfall image is used only when showWaterFallStyle is set, longImageUrl is non-empty and
     * labelRadius equals 2.
     */
    private void setImage(GoodsLabelParams config) {
        final ListSingleGoods goods = config.goods;
        // The width comes from config.position, taken as pixels.
        mWidth = config.position;

        String imgUrl;
        if (goods.showWaterFallStyle && !TextUtils.isEmpty(goods.longImageUrl)
                && config.labelRadius == 2) {
            imgUrl = goods.longImageUrl;
            float scale = StringHelper.getImageRatioOrDefault(imgUrl, 1);
            // The height follows the URL's ratio: for example, width 300 with ratio 0.75 gives
            // (int)(300 / 0.75) = 400. When no ratio can be read, the default 1 makes the image
            // square.
            mHeight = (int) (mWidth / scale);
        } else {
            imgUrl = goods.getImgUrl();
            // Outside the waterfall case the height is config.index as given.
            mHeight = config.index;
        }

        float[] cornersRadii = null;
        // A four-entry radius array holding labelOffsetY and labelSize followed by two zeros; it
        // is built only if either value is positive.
        if (config.labelOffsetY > 0 || config.labelSize > 0) {
            cornersRadii = new float[]{config.labelOffsetY, config.labelSize, 0, 0};
        }

        ImageOptions2 imageOptions2 = new ImageOptions2(mGoodsImage, imgUrl);

        // A positive maxLabelCount is a uniform corner radius and takes precedence over the
        // per-corner array.
        if (config.maxLabelCount > 0) {
            imageOptions2.setCornerRadius(config.maxLabelCount);
        } else if (cornersRadii != null) {
            imageOptions2.setCornersRadii(cornersRadii);
        }

        if (config.labelSpacing > 0) {
            imageOptions2.setRoundingColorValue(config.labelSpacing);
        }
        ImageLoaderManager.displayImageSized(imageOptions2, mWidth, mHeight);

        // Changes the existing params in place without calling setLayoutParams, so the new size
        // applies on the next layout pass. If the view has no params yet, only the image request
        // carries the size.
        if (getLayoutParams() != null) {
            getLayoutParams().width = mWidth;
            getLayoutParams().height = mHeight;
        }

        // The benefit overlay is handled only when the inflated view is a QuanotoImageView;
        // otherwise its visibility is left untouched.
        if (mBenefitImage instanceof QuanotoImageView) {
            if (!TextUtils.isEmpty(goods.getFloatingLayerImg())) {
                // When a floating-layer image exists, showBenefitView overrides the height just
                // set, making it width / 2.
                showBenefitView((QuanotoImageView) mBenefitImage, goods.getFloatingLayerImg());
                mBenefitImage.setVisibility(VISIBLE);
            } else {
                mBenefitImage.setVisibility(GONE);
            }
        }
    }

    /**
     * Full rendering: it does the same image and color work as setCommonLabel, then applies stock
     * state and at most one below-image tag, plus price notice, benefit text, rank or up-left
     * badge and a video icon.
     */
    private void setImageAllLabel(final GoodsLabelParams config) {
        setImage(config);
        setColorCardList(config);

        ListSingleGoods goods = config.goods;
        GoodsImageLabelView.UpLeftType upLeftType = config.upLeftType;

        // This writes into the goods model itself, so the status change persists for anyone else
        // reading this ListSingleGoods after binding.
        if (!config.showBorder && goods.getStoreStatus() == 2) {
            goods.setStoreStatus(1);
        }

        mNoDeliveryTv.setVisibility(GONE);
        // A sold-out (status 0) or live item shows only the sold-out overlay and/or live badge;
        // every other label in the else branch is skipped.
        if (goods.getStoreStatus() == 0 || goods.isHasLiveTag()) {
            if (goods.getStoreStatus() == 0) {
                showSoldOutIcon(config);
            }
            if (goods.isHasLiveTag()) {
                mUpLeftImage.setVisibility(VISIBLE);
                setUpLeftImageSize(upLeftType, config.position, true);
                ImageLoaderManager.loadResourceImage(R.drawable.goods_image_label_view_img_1, mUpLeftImage);
            }
        } else {
            // The size is reset to 11dp on every bind because the posted fit checks below may have
            // shrunk it to 8dp for an earlier item.
            mNoDeliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            // First tag chain: tag types 1, 4 and 3 are tried in that order. Type 1 shows the
            // store status text, type 4 needs showBadge, and type 3 needs showIcon.
            if (config.directlyBelowTag != null && config.directlyBelowTag.getType() == 1
                    && !StringHelper.isEmptyChars(goods.getStoreStatusDesc())) {
                mNoDeliveryTv.setVisibility(VISIBLE);
                mNoDeliveryTv.setText(goods.getStoreStatusDesc());
                mNoDeliveryTv.setBackgroundColor(getContext().getResources().getColor(R.color.store_status_bg));
                mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.store_status_text));
            } else if (config.directlyBelowTag != null && config.directlyBelowTag.getType() == 4 && config.showBadge
                    && !StringHelper.isEmptyChars(config.directlyBelowTag.getDescription())) {
                mNoDeliveryTv.setVisibility(VISIBLE);
                mNoDeliveryTv.setText(config.directlyBelowTag.getDescription());
                mNoDeliveryTv.setBackgroundResource(R.drawable.goods_image_label_new_view_img_1);
                mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.below_tag_text));
            } else if (config.directlyBelowTag != null && config.directlyBelowTag.getType() == 3
                    && config.showIcon
                    && !StringHelper.isEmptyChars(config.directlyBelowTag.getDescription())) {
                mNoDeliveryTv.setVisibility(VISIBLE);
                mNoDeliveryTv.setText(config.directlyBelowTag.getDescription());
                mNoDeliveryTv.setBackgroundColor(getContext().getResources().getColor(R.color.below_tag_accent));
                mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.below_tag_text));
            }

            // Second chain: a fore-notice price takes precedence, and tag types 5, 7 and 2 are
            // considered only when it is absent. These tags reuse mNoDeliveryTv and overwrite any
            // text set by the first chain.
            if (goods.getForeNoticePriceInfo() != null) {
                // Either of the two fore-notice views is shown, chosen by the goods' style switch,
                // never both.
                if (goods.app4130ListStyleSwitch) {
                    mForeNoticePriceView2.setVisibility(VISIBLE);
                    mForeNoticePriceView2.setData(goods.getForeNoticePriceInfo());
                } else {
                    mForeNoticePriceView.setVisibility(VISIBLE);
                    mForeNoticePriceView.setData(goods.getForeNoticePriceInfo());
                }
            } else if (config.directlyBelowTag != null && config.directlyBelowTag.getType() == 5
                    && !StringHelper.isEmptyChars(config.directlyBelowTag.getDescription())) {
                mNoDeliveryTv.setVisibility(VISIBLE);
                mNoDeliveryTv.setText(config.directlyBelowTag.getDescription());
                mNoDeliveryTv.setBackgroundResource(R.drawable.goods_image_label_new_view_img_2);
                mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.below_tag_text));

                if (!TextUtils.isEmpty(goods.lowerRightCornerLabel)) {
                    mPromotionView.setVisibility(View.VISIBLE);
                    mPromotionTv.setVisibility(View.VISIBLE);
                    mPromotionTimeLimitView.setVisibility(View.GONE);
                    mPromotionTv.setText(goods.lowerRightCornerLabel);
                } else {
                    mPromotionView.setVisibility(View.GONE);
                    mPromotionTv.setVisibility(View.GONE);
                    mPromotionTimeLimitView.setVisibility(View.GONE);
                }

                // Posted so that it runs after layout, when the promotion view has a measured
                // width. It reserves scaleInt(10) plus that width; for example, with mWidth 300, a
                // reserve of 10 and a promotion width of 100, text wider than 190 drops to 8dp.
                mPromotionView.post(new Runnable() {
                    @Override
                    public void run() {
                        int dpValue = DensityUtils.scaleInt(10);
                        float width = dpValue;
                        if (mPromotionView.isShown()) {
                            width += mPromotionView.getMeasuredWidth();
                        }

                        float measureText = mNoDeliveryTv.getPaint().measureText(mNoDeliveryTv.getText().toString());
                        if (measureText > mWidth - width) {
                            mNoDeliveryTv.setVisibility(VISIBLE);
                            mNoDeliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                        } else {
                            mNoDeliveryTv.setVisibility(VISIBLE);
                        }
                    }
                });
            } else if (config.directlyBelowTag != null && config.directlyBelowTag.getType() == 7
                    && !StringHelper.isEmptyChars(config.directlyBelowTag.getDescription())) {

                // Remaining time is the end time minus the current time minus the configured
                // offset. For example, an end 10,000 ms from now with an offset of 2,000 leaves
                // 8,000 > 0, so the tag shows; zero or below hides the tag and promotion views.
                long timeLeft = (config.directlyBelowTag.timeBuyEndTime - System.currentTimeMillis() - AppConfig2.getInstance().timeOffset);
                if (timeLeft > 0) {
                    mNoDeliveryTv.setVisibility(VISIBLE);
                    mNoDeliveryTv.setText(config.directlyBelowTag.getDescription());
                    mNoDeliveryTv.setBackgroundResource(R.drawable.goods_image_label_new_view_img_2);
                    mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.below_tag_text));

                    if (!TextUtils.isEmpty(config.directlyBelowTag.timeBuyPriceStr)) {
                        mPromotionView.setVisibility(View.VISIBLE);
                        mPromotionTimeLimitView.setVisibility(View.VISIBLE);

                        String promotionTag = getContext().getString(R.string.brick_promotion_coupon,
                                config.directlyBelowTag.timeBuyPriceStr);
                        SpannableString spannableString = new SpannableString(promotionTag);
                        // The second argument true makes 8 a dip size; it is applied only to the
                        // first character of the formatted string.
                        AbsoluteSizeSpan symbolSize = new AbsoluteSizeSpan(8, true);
                        spannableString.setSpan(symbolSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mPromotionTimeLimitTv.setText(spannableString);

                        mPromotionTv.setVisibility(View.GONE);
                    } else {
                        mPromotionView.setVisibility(View.GONE);
                        mPromotionTimeLimitView.setVisibility(View.GONE);
                        mPromotionTv.setVisibility(View.GONE);
                    }

                    // The same fit check as for type 5, here measured against the time-limited
                    // promotion view.
                    mPromotionView.post(new Runnable() {
                        @Override
                        public void run() {
                            int dpValue = DensityUtils.scaleInt(10);
                            float width = dpValue;
                            if (mPromotionView.isShown()) {
                                width += mPromotionView.getMeasuredWidth();
                            }

                            float measureText = mNoDeliveryTv.getPaint().measureText(mNoDeliveryTv.getText().toString());
                            if (measureText > mWidth - width) {
                                mNoDeliveryTv.setVisibility(VISIBLE);
                                mNoDeliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                            } else {
                                mNoDeliveryTv.setVisibility(VISIBLE);
                            }
                        }
                    });
                } else {
                    mNoDeliveryTv.setVisibility(GONE);
                    mPromotionView.setVisibility(View.GONE);
                    mPromotionTimeLimitView.setVisibility(View.GONE);
                    mPromotionTv.setVisibility(View.GONE);
                }

            } else if (config.directlyBelowTag != null && config.directlyBelowTag.getType() == 2
                    && !StringHelper.isEmptyChars(config.directlyBelowTag.getDescription())) {
                mNoDeliveryTv.setVisibility(VISIBLE);
                mNoDeliveryTv.setText(config.directlyBelowTag.getDescription());
                mNoDeliveryTv.setBackgroundColor(getContext().getResources().getColor(R.color.below_tag_light_bg));
                mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.below_tag_accent));
            }

            // The benefit text shows only when showPriceTag is set.
            if (StringHelper.isNotEmpty(goods.getBenefitPoint()) && config.showPriceTag) {
                mBenefitPointLabel.setText(goods.getBenefitPoint());
                mBenefitPointLabel.setVisibility(VISIBLE);
                mBenefitPointLabel.setBackgroundResource(R.drawable.goods_image_label_new_view_img_5);
            }
            // The rank badge is drawn with isTag true, so fresh params are created with top-left
            // margins; a later up-left URL below can reuse the same view and replace both the
            // image and the margins.
            if (!StringHelper.isEmptyChars(goods.getRankImageUrl())) {
                mUpLeftImage.setVisibility(VISIBLE);
                setUpLeftImageSize(upLeftType, config.position, true);
                ImageOptions2 imageOptions2 = new ImageOptions2(mUpLeftImage, goods.getRankImageUrl())
                        .setPlaceholderImageResId(0);
                ImageLoaderManager.displayImageSized(imageOptions2, 150, 150);
            }

            // Up-left priority: labelText first, then the up-left image URL, then the built-in
            // icons for up-left types 1 and 2.
            if (StringHelper.isNotEmpty(config.labelText)) {
                mUpLeftTv.setText(config.labelText);
                mUpLeftTv.setVisibility(VISIBLE);
                mUpLeftTv.setTextColor(getContext().getResources().getColor(R.color.up_left_text));
                mUpLeftTv.setBackgroundResource(R.drawable.goods_image_label_new_view_img_3);

            } else if (StringHelper.isNotEmpty(goods.getUpleftImgUrl())) {
                mUpLeftImage.setVisibility(VISIBLE);
                setUpLeftImageSize(upLeftType, config.position, false);
                ImageOptions2 imageOptions2 = new ImageOptions2(mUpLeftImage, goods.getUpleftImgUrl())
                        .setPlaceholderImageResId(0);
                ImageLoaderManager.displayImageSized(imageOptions2, 150, 150);

            } else if (goods.getUpLeftType() == 1) {
                mUpLeftIv.setImageResource(R.drawable.goods_image_label_view_img_4);
                mUpLeftIv.setVisibility(VISIBLE);
            } else if (goods.getUpLeftType() == 2) {
                mUpLeftIv.setImageResource(R.drawable.goods_image_label_view_img_5);
                mUpLeftIv.setVisibility(VISIBLE);
            }

            // The video icon needs both showPrice and a video detail.
            if (config.showPrice && goods.isHasVideoDetail()) {
                mVideoPlayImage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Starts a fresh load for the top-left label. A null config, null goods or empty URL hides the
     * view immediately, and still bumps the counter, which cancels the effect of any load still in
     * flight.
     */
    private void setLeftTopImage(final GoodsLabelParams config) {
        final int request = ++mLeftTopImageRequest;
        if (config != null && config.goods != null && !TextUtils.isEmpty(config.goods.recTopLeftLabelImgUrl)) {
            final String topLeftLabelImgUrl = config.goods.recTopLeftLabelImgUrl;
            ImageLoaderManager.ImageLoadCallback callback = new ImageLoaderManager.ImageLoadCallback() {
                @Override
                public void onLoadFailed() {
                    // Stale callbacks and callbacks for a context that ActivityStack no longer
                    // reports alive are ignored.
                    if (request == mLeftTopImageRequest && ActivityStack.isActivityAlive(getContext())) {
                        mLeftTopImage.setVisibility(GONE);
                    }
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    if (request == mLeftTopImageRequest && ActivityStack.isActivityAlive(getContext())) {
                        if (bitmap != null) {
                            int maxHeight = DensityUtils.scaleInt(15);
                            // Scales the label to a fixed height while keeping the bitmap's
                            // aspect: a 90x30 bitmap gives ratio 3, so the width becomes 3 *
                            // scaleInt(15).
                            float desity = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                            int newWidth = (int) (maxHeight * desity);
                            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mLeftTopImage.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.width = newWidth;
                                layoutParams.height = maxHeight;
                            }
                            float angle = DensityUtils.dpToPx(4);
                            float[] cornerRadius = new float[]{angle, 0, angle, 0};
                            // The downloaded bitmap is used only for sizing; the image is
                            // requested again through displayImageSized at the computed size, with
                            // rounded radii set on the first and third entries of the array.
                            ImageOptions2 imageOptions2 = new ImageOptions2(mLeftTopImage, topLeftLabelImgUrl)
                                    .setCornersRadii(cornerRadius);
                            ImageLoaderManager.displayImageSized(imageOptions2, newWidth, maxHeight);
                            mLeftTopImage.setVisibility(VISIBLE);
                        } else {
                            mLeftTopImage.setVisibility(GONE);
                        }
                    }
                }
            };
            ImageLoaderManager.loadImage(topLeftLabelImgUrl, callback);
        } else {
            mLeftTopImage.setVisibility(GONE);
        }
    }

    /**
     * Loads the floating-layer image at width x width/2 and forces this view to that size; for
     * example, width 300 gives 300x150, overriding the height from setImage.
     */
    private void showBenefitView(QuanotoImageView benefitView, String url) {
        ImageOptions2 imageOptions2 = new ImageOptions2(benefitView, url);
        ImageLoaderManager.displayImageSized(imageOptions2, mWidth, mWidth / 2);
        if (getLayoutParams() != null) {
            getLayoutParams().width = mWidth;
            getLayoutParams().height = mWidth / 2;
        }
    }

    /**
     * Shows the sold-out icon over a 0x1a000000 translucent black layer whose corners follow the
     * same radius precedence as the goods image. The eight-entry array repeats labelOffsetY and
     * labelSize twice each, so radius changes must be made in both places.
     */
    private void showSoldOutIcon(GoodsLabelParams config) {
        mSoldOutImage.setVisibility(VISIBLE);
        mSoldOutView.setVisibility(View.VISIBLE);
        ShapeDrawable2 drawable = new ShapeDrawable2();
        drawable.setSolidColor(ColorStateList.valueOf(0x1a000000));
        if (config.maxLabelCount > 0) {
            drawable.setCornerRadius(config.maxLabelCount);
        } else if (config.labelOffsetY > 0 || config.labelSize > 0) {
            drawable.setCornerRadii(new float[]{config.labelOffsetY, config.labelOffsetY,
                    config.labelSize, config.labelSize, 0, 0, 0, 0});
        }
        mSoldOutView.setBackground(drawable);
    }

    /**
     * resetLabel must run before the branch methods because they only switch views on. Label types
     * not listed here leave every overlay hidden and do not reload the main image.
     */
    public void setData(final GoodsLabelParams config) {
        resetLabel();
        setLeftTopImage(config);
        setForegroundColor(config);
        switch (config.labelType) {
            case IMAGE:
                setImage(config);
                break;
            case IMAGE_SKU_BENEFIT:
                setImageSkuBenefit(config);
                break;
            case IMAGE_ALL:
                setImageAllLabel(config);
                break;
            default:
                break;
        }
    }

    public void setForegroundColor(GoodsLabelParams config) {
        // foregroundColor is a color resource id. A value of 0 means no foreground tint.
        if (config == null || config.foregroundColor == 0) {
            mForegroundView.setVisibility(GONE);
            return;
        }
        mForegroundView.setVisibility(VISIBLE);
        mForegroundView.setBackgroundColor(ResourceUtils.getColor(getContext(), config.foregroundColor));
    }

    /**
     * Reached from setData with overlays already reset; a direct call skips that reset. The item
     * counts as sold out if either actual storage or online status is 0, and then neither the
     * benefit text nor the notice is shown.
     */
    public void setImageSkuBenefit(GoodsLabelParams config) {
        setCommonLabel(config);
        ListSingleGoods goods = config.goods;
        if (goods.getActualStorageStatus() == 0 ||
                goods.getOnlineStatus() == 0) {
            showSoldOutIcon(config);
        } else {
            if (StringHelper.isNotEmpty(goods.getBenefitPoint()) && config.showPriceTag) {
                mBenefitPointLabel.setText(goods.getBenefitPoint());
                mBenefitPointLabel.setVisibility(VISIBLE);
            }
            if (goods.getForeNoticePriceInfo() != null) {
                if (goods.app4130ListStyleSwitch) {
                    mForeNoticePriceView2.setVisibility(VISIBLE);
                    mForeNoticePriceView2.setData(goods.getForeNoticePriceInfo());
                } else {
                    mForeNoticePriceView.setVisibility(VISIBLE);
                    mForeNoticePriceView.setData(goods.getForeNoticePriceInfo());
                }
            }
        }

    }

    /**
     * Sizes the up-left image as a square fraction of width using integer math, multiplying before
     * dividing. For width 300: 100, 75, 120, or the larger of 90 and scaleInt(35). Any constant
     * not listed leaves the size at 0.
     */
    public void setUpLeftImageSize(GoodsImageLabelView.UpLeftType upLeftType, int width, boolean isTag) {
        int size = 0;
        switch (upLeftType) {
            case ONE_DIVIDE_THREE:
                size = width / 3;
                break;
            case ONE_DIVIDE_FOUR:
                size = width / 4;
                break;
            case TWO_DIVIDE_FIVE:
                size = width * 2 / 5;
                break;
            case THREE_DIVIDE_TEN:
                size = Math.max(width * 3 / 10, DensityUtils.scaleInt(35));
                break;
        }
        // For tags, new params with 5dp left and top margins replace the existing ones. Otherwise
        // the existing params are edited in place with 5dp top and right margins.
        if (isTag) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.setMargins(DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), 0, 0);
            this.mUpLeftImage.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams parame = (LayoutParams) this.mUpLeftImage.getLayoutParams();
            parame.setMargins(0, DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), 0);
            parame.width = size;
            parame.height = size;
        }
    }

    public QuanotoImageView getUpLeftImage() {
        return mUpLeftImage;
    }

    public QuanotoImageView getGoodsImage() {
        return mGoodsImage;
    }

    public View getVideoPlayIconView() {
        return mVideoPlayImage;
    }

    public TextView getBenefitPointLabel() {
        return mBenefitPointLabel;
    }

    /**
     * Both getters return the size from the most recent setImage call, not the measured view size.
     */
    public int getImageWidth() {
        return mWidth;
    }

    public int getImageHeight() {
        return mHeight;
    }
}
