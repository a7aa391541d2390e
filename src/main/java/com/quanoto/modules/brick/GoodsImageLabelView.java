/*
 * Renders a goods picture with overlay labels inflated from goods_image_label_view: a sold-out
 * mark, live, rank or text corner badges, a benefit point, one below-image tag, a pre-announced
 * price, color cards and a video icon. setData is the entry point. It hides every overlay through
 * resetLabel, then dispatches on labelType to setImage, setImageSkuBenefit or setImageAllLabel;
 * the latter two build on setImage and setColorCardList. setImage records the requested size in
 * mWidth and mHeight, which getImageWidth and getImageHeight report afterwards. Corner image sizes
 * come from setUpLeftImageSize, scaled from the width passed in goodsLabelParams.position.
 */
package com.quanoto.modules.brick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.modules.brick.goods.goodsview.ForeNoticePriceView;
import com.quanoto.modules.brick.goods.goodsview.GoodsLabelParams;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.image2.ImageLoaderManager;

public class GoodsImageLabelView extends RelativeLayout {
    private QuanotoImageView mGoodsImage;
    private TextView mBenefitPointLabel;
    private ImageView mSoldOutImage;
    private ImageView mVideoPlayImage;
    private ForeNoticePriceView mForeNoticePriceView;
    private QuanotoImageView mUpLeftImage;
    private TextView mUpLeftTv;
    private ImageView mUpLeftIv;
    private TextView mSkuColorTv;
    private LinearLayout mSkuColorLl;
    private TextView mNoDeliveryTv;
    /**
     * Size last applied by setImage, taken from goodsLabelParams.position and index; zero until a
     * setter has run.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Edge length of each color card and of the more-colors indicator, scaled from 10 by
     * DensityUtils.
     */
    private final int COLOR_CARD_SIZE = DensityUtils.scaleInt(10);
    private FrameLayout mSkuColorLayout;

    /**
     * Each constructor runs init, so child views are bound before setData or any setter reads
     * them.
     */
    public GoodsImageLabelView(Context context) {
        super(context);
        init(context);
    }

    public GoodsImageLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsImageLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Exposes the benefit label so callers can restyle it; setData still decides whether it is
     * visible.
     */
    public TextView getBenefitPointLabel() {
        return mBenefitPointLabel;
    }

    /**
     * Fraction of the width passed to setUpLeftImageSize that is used as the corner image's edge.
     */
    public enum UpLeftType {
        THREE_DIVIDE_TEN,//3/10
        ONE_DIVIDE_FOUR,//1/4
        ONE_DIVIDE_THREE,//1/3
        TWO_DIVIDE_FIVE, //2/5
    }

    /**
     * Size of the pre-sale (foreshow) mark that callers ask for; set on GoodsLabelParams.
     */
    public enum ForeshowType {
        FORTY_FIVE_PX,
        FIFTY_FIVE_PX,
    }

    /**
     * Selects which label set setData applies; each value maps to one setter.
     */
    public enum LabelType {
        /**
         * 仅展示图片
         */
        IMAGE,

        /**
         * 只展示图片，sku多色的文案，利益点以及预消角标
         */
        IMAGE_SKU_BENEFIT,

        /**
         * 展示所有标签
         */
        IMAGE_ALL
    }

    /**
     * Inflates the layout into this view and caches the child views that resetLabel and every
     * setter dereference, so it has to run first.
     */
    private void init(Context context) {
        inflate(context, R.layout.goods_image_label_view, this);
        mGoodsImage = (QuanotoImageView) findViewById(R.id.goods_image);
        mSkuColorLayout = findViewById(R.id.sku_color_layout);
        mSkuColorTv = findViewById(R.id.sku_color_tv);
        mSkuColorLl = findViewById(R.id.sku_color_ll);
        mForeNoticePriceView = findViewById(R.id.fore_notice_price_tag);
        mUpLeftImage = findViewById(R.id.goods_upleft_image);
        mUpLeftTv = findViewById(R.id.goods_upleft_tv);
        mUpLeftIv = findViewById(R.id.goods_upleft_iv);
        mBenefitPointLabel = findViewById(R.id.goods_benefit_point_label);
        mSoldOutImage = findViewById(R.id.sold_out);
        mVideoPlayImage = findViewById(R.id.video_player_view);
        mNoDeliveryTv = findViewById(R.id.tv_no_deliver);
    }

    /**
     * Hides every overlay so a new setData call starts from the bare image. The setters only
     * switch views to VISIBLE and never back to GONE, so without this step labels from an earlier
     * call would remain.
     */
    private void resetLabel() {
        mSoldOutImage.setVisibility(GONE);
        mVideoPlayImage.setVisibility(GONE);
        mBenefitPointLabel.setVisibility(GONE);
        mUpLeftImage.setVisibility(GONE);
        mUpLeftTv.setVisibility(GONE);
        mSkuColorLayout.setVisibility(GONE);
        mSkuColorTv.setVisibility(GONE);
        mSkuColorLl.setVisibility(GONE);
        mNoDeliveryTv.setVisibility(GONE);
        mForeNoticePriceView.setVisibility(GONE);
        mUpLeftIv.setVisibility(GONE);
    }

    /**
     * labelType must be non-null, because a switch on a null enum throws NullPointerException.
     */
    public void setData(GoodsLabelParams goodsLabelParams) {
        resetLabel();
        switch (goodsLabelParams.labelType) {
            case IMAGE:
                setImage(goodsLabelParams);
                break;
            case IMAGE_SKU_BENEFIT:
                setImageSkuBenefit(goodsLabelParams);
                break;
            case IMAGE_ALL:
                setImageAllLabel(goodsLabelParams);
                break;
            default:
                break;
        }
    }


    /**
     * Uses position as the width and index as the height. For example, position 300 and index 400
     * request a 300x400 image and store those values in mWidth and mHeight.
     */
    private void setImage(GoodsLabelParams goodsLabelParams) {
        ListSingleGoods goods = goodsLabelParams.goods;
        int width = goodsLabelParams.position;
        int height = goodsLabelParams.index;

        mWidth = width;
        mHeight = height;
        ImageLoaderManager.displayImageSized(new ImageOptions2(mGoodsImage, goods.getImgUrl()),
                width,
                height);
        // Resizes this view only when it already has layout params; otherwise only the image
        // request uses the size.
        if (getLayoutParams() != null) {
            getLayoutParams().width = mWidth;
            getLayoutParams().height = height;
        }
    }

    /**
     * 设置商品图的角标
     *
     * @param goodsLabelParams
     */
    private void setImageAllLabel(GoodsLabelParams goodsLabelParams) {
        // The image and color cards are set whatever the stock state; the remaining overlays
        // depend on the branch below.
        setImage(goodsLabelParams);
        setColorCardList(goodsLabelParams);
        ListSingleGoods goods = goodsLabelParams.goods;
        UpLeftType upLeftType = goodsLabelParams.upLeftType;
        // When showBorder is false, a storeStatus of 2 is rewritten to 1 on the goods object
        // itself. The change persists for later readers of that object and keeps it out of the
        // sold-out check below.
        if (!goodsLabelParams.showBorder && goods.getStoreStatus() == 2) {
            goods.setStoreStatus(1);
        }
        // Status 0 or a live tag takes the short path: only the sold-out mark and/or the live
        // corner image show, and every other overlay is skipped.
        if (goods.getStoreStatus() == 0 || goods.isHasLiveTag()) {
            if (goods.getStoreStatus() == 0) {
                mSoldOutImage.setVisibility(VISIBLE);
            }
            // 直播标签
            if (goods.isHasLiveTag()) {
                mUpLeftImage.setVisibility(View.VISIBLE);
                // Passing true replaces the corner image's layout params with fresh ones sized
                // from the width.
                setUpLeftImageSize(upLeftType, goodsLabelParams.position, true);
                ImageLoaderManager.loadResourceImage(R.drawable.goods_image_label_view_img_1, mUpLeftImage);
            }
        } else {
            // Only one below-image tag shows, chosen by the first matching branch: type 1 with a
            // store status text, type 4 if showBadge, type 3 if showIcon, then a pre-announced
            // price, then type 2, then type 6. Every tag branch needs a non-empty text, and type 1
            // shows the goods' store status text rather than the tag's description.
            if (goodsLabelParams.directlyBelowTag != null && goodsLabelParams.directlyBelowTag.getType() == 1 && !StringHelper.isEmptyChars(goods.getStoreStatusDesc())) {
                mNoDeliveryTv.setVisibility(VISIBLE);
                mNoDeliveryTv.setText(goods.getStoreStatusDesc());
                mNoDeliveryTv.setBackgroundColor(getContext().getResources().getColor(R.color.si));
                mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.tv));
            } else if (goodsLabelParams.directlyBelowTag != null && goodsLabelParams.directlyBelowTag.getType() == 4 && goodsLabelParams.showBadge && !StringHelper.isEmptyChars(goodsLabelParams.directlyBelowTag.getDescription())) {
                mNoDeliveryTv.setVisibility(VISIBLE);
                mNoDeliveryTv.setText(goodsLabelParams.directlyBelowTag.getDescription());
                mNoDeliveryTv.setBackgroundColor(getContext().getResources().getColor(R.color.cf));
                mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.tv));
            } else if (goodsLabelParams.directlyBelowTag != null && goodsLabelParams.directlyBelowTag.getType() == 3 && goodsLabelParams.showIcon && !StringHelper.isEmptyChars(goodsLabelParams.directlyBelowTag.getDescription())) {
                mNoDeliveryTv.setVisibility(VISIBLE);
                mNoDeliveryTv.setText(goodsLabelParams.directlyBelowTag.getDescription());
                mNoDeliveryTv.setBackgroundColor(getContext().getResources().getColor(R.color.cs));
                mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.tv));
            } else if (goods.getForeNoticePriceInfo() != null) {
                //预发价
                mForeNoticePriceView.setVisibility(VISIBLE);
                mForeNoticePriceView.setData(goods.getForeNoticePriceInfo());
            } else if (goodsLabelParams.directlyBelowTag != null && goodsLabelParams.directlyBelowTag.getType() == 2 && !StringHelper.isEmptyChars(goodsLabelParams.directlyBelowTag.getDescription())) {
                mNoDeliveryTv.setVisibility(VISIBLE);
                mNoDeliveryTv.setText(goodsLabelParams.directlyBelowTag.getDescription());
                mNoDeliveryTv.setBackgroundColor(getContext().getResources().getColor(R.color.ij));
                mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.r7));
            } else if (goodsLabelParams.directlyBelowTag != null && goodsLabelParams.directlyBelowTag.getType() == 6 && !StringHelper.isEmptyChars(goodsLabelParams.directlyBelowTag.getDescription())) {
                mNoDeliveryTv.setVisibility(VISIBLE);
                mNoDeliveryTv.setText(goodsLabelParams.directlyBelowTag.getDescription());
                mNoDeliveryTv.setBackgroundColor(getContext().getResources().getColor(R.color.ij));
                mNoDeliveryTv.setTextColor(getContext().getResources().getColor(R.color.nf));
            }

            // The benefit point needs showPriceTag. Here it also gets a background drawable that
            // setImageSkuBenefit does not apply.
            if (StringHelper.isNotEmpty(goods.getBenefitPoint()) && goodsLabelParams.showPriceTag) {
                mBenefitPointLabel.setText(goods.getBenefitPoint());
                mBenefitPointLabel.setVisibility(VISIBLE);
                mBenefitPointLabel.setBackgroundResource(R.drawable.goods_image_label_view_img_3);
            }

            // The rank image is requested at a fixed 150x150, whatever corner size was computed
            // from the width.
            if (!StringHelper.isEmptyChars(goods.getRankImageUrl())) {
                mUpLeftImage.setVisibility(View.VISIBLE);
                setUpLeftImageSize(upLeftType, goodsLabelParams.position, true);
                ImageLoaderManager.displayImageSized(new ImageOptions2(mUpLeftImage, goods.getRankImageUrl()).
                                setPlaceholderImageResId(0),
                        150,
                        150);
            }

            // Corner content is chosen in order: labelText first, else the upleft image URL, else
            // a built-in drawable for upLeftType 1 or 2. labelText does not stop the rank image
            // above from showing.
            if (StringHelper.isNotEmpty(goodsLabelParams.labelText)) {
                mUpLeftTv.setText(goodsLabelParams.labelText);
                mUpLeftTv.setVisibility(VISIBLE);
                mUpLeftTv.setTextColor(getContext().getResources().getColor(R.color.rc));
                mUpLeftTv.setBackgroundColor(getContext().getResources().getColor(R.color.ij));
            } else if (StringHelper.isNotEmpty(goods.getUpleftImgUrl())) {
                // This loads into the same mUpLeftImage as the rank image above. Passing false
                // resizes its existing layout params instead of replacing them.
                mUpLeftImage.setVisibility(View.VISIBLE);
                setUpLeftImageSize(upLeftType, goodsLabelParams.position, false);
                ImageLoaderManager.displayImageSized(new ImageOptions2(mUpLeftImage, goods.getUpleftImgUrl()).
                                setPlaceholderImageResId(0),
                        150,
                        150);
            } else if (goods.getUpLeftType() == 1) {
                mUpLeftIv.setImageResource(R.drawable.goods_image_label_view_img_4);
                mUpLeftIv.setVisibility(View.VISIBLE);
            } else if (goods.getUpLeftType() == 2) {
                mUpLeftIv.setImageResource(R.drawable.goods_image_label_view_img_5);
                mUpLeftIv.setVisibility(View.VISIBLE);
            }

            // The video icon needs both the showPrice flag and video detail on the goods.
            if (goodsLabelParams.showPrice && goods.isHasVideoDetail()) {
                mVideoPlayImage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shared base for setImageSkuBenefit: the image first, then the color cards.
     */
    private void setCommonLabel(GoodsLabelParams goodsLabelParams) {
        setImage(goodsLabelParams);//商品图总是需要展示的
        setColorCardList(goodsLabelParams);
    }

    /**
     * 设置多色的标签
     *
     * @param goodsLabelParams
     */
    private void setColorCardList(GoodsLabelParams goodsLabelParams) {
        ListSingleGoods goods = goodsLabelParams.goods;
        // Nothing, not even the container, is shown unless showTitle is set.
        if (!goodsLabelParams.showTitle) {
            return;
        }
        mSkuColorLayout.setVisibility(View.VISIBLE);
        // Image cards take precedence over the color text. A null or empty card list falls back to
        // getColorDesc; if that is empty too, the container shows with nothing visible in it.
        if (!ListUtils.isEmptyCollection(goods.getColorCardList())) {
            mSkuColorLl.setVisibility(View.VISIBLE);
            // Clears cards left from an earlier call before adding new ones, since resetLabel only
            // hides this layout.
            mSkuColorLl.removeAllViews();
            for (String colorCardUrl : goods.getColorCardList()) {
                QuanotoImageView colorImage = generateColorCardView();
                ImageLoaderManager.displayImageSized(new ImageOptions2(colorImage, colorCardUrl), COLOR_CARD_SIZE, COLOR_CARD_SIZE);
                mSkuColorLl.addView(colorImage);
            }

            // A more-colors icon, sized like a card, is appended after the last card.
            if (goods.isHasMoreColorCard()) {
                ImageView moreImageView = new ImageView(getContext());
                moreImageView.setLayoutParams(new LinearLayout.LayoutParams(COLOR_CARD_SIZE, COLOR_CARD_SIZE));
                moreImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                moreImageView.setImageResource(R.drawable.goods_image_label_view_img_2);
                mSkuColorLl.addView(moreImageView);
            }
        } else if (!StringHelper.isEmptyChars(goods.getColorDesc())) {
            mSkuColorTv.setVisibility(View.VISIBLE);
            mSkuColorTv.setText(goods.getColorDesc());
            mSkuColorTv.setBackground(new RoundRectDrawable(0, 0xB2FFFFFF,
                    getResources().getColor(R.color.rb), 1));
        }
    }

    /**
     * Builds one square card view for mSkuColorLl, using LinearLayout params to match that parent.
     */
    private QuanotoImageView generateColorCardView() {
        QuanotoImageView colorView = new QuanotoImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(COLOR_CARD_SIZE, COLOR_CARD_SIZE);
        params.bottomMargin = DensityUtils.dpToPx(2.0F);//设置图片之间的间隔
        colorView.setLayoutParams(params);
        return colorView;
    }


    /**
     * 设置预付、sku多色、利益点和售罄
     *
     * @param goodsLabelParams
     */
    public void setImageSkuBenefit(GoodsLabelParams goodsLabelParams) {
        // Unlike setData, calling this public method directly does not hide overlays left by an
        // earlier call.
        setCommonLabel(goodsLabelParams);
        ListSingleGoods goods = goodsLabelParams.goods;
        // Either zero status shows only the sold-out mark and skips the benefit point and the
        // pre-announced price. This checks actual storage and online status, not the storeStatus
        // that setImageAllLabel uses.
        if (goods.getActualStorageStatus() == 0 || goods.getOnlineStatus() == 0) {
            mSoldOutImage.setVisibility(VISIBLE);
        } else {
            if (StringHelper.isNotEmpty(goods.getBenefitPoint()) && goodsLabelParams.showPriceTag) {
                mBenefitPointLabel.setText(goods.getBenefitPoint());
                mBenefitPointLabel.setVisibility(VISIBLE);
            }

            if (goods.getForeNoticePriceInfo() != null) {
                //预发价
                mForeNoticePriceView.setVisibility(VISIBLE);
                mForeNoticePriceView.setData(goods.getForeNoticePriceInfo());
            }
        }
    }

    /**
     * 根据type来设定upleft的大小
     *
     * @param type
     * @param width
     * @param isDisPlayLoop
     */
    public void setUpLeftImageSize(UpLeftType type, int width, boolean isDisPlayLoop) {
        // Computes the corner edge from width. For example, width 300 gives 90 for 3/10 (or
        // scaleInt(35) if that is larger), 75 for 1/4, 100 for 1/3 and 120 for 2/5. type must be
        // non-null, or the switch throws NullPointerException.
        int size = 0;
        switch (type) {
            case THREE_DIVIDE_TEN:
                size = Math.max(width * 3 / 10, DensityUtils.scaleInt(35));
                break;
            case ONE_DIVIDE_FOUR:
                size = width / 4;
                break;
            case ONE_DIVIDE_THREE:
                size = width / 3;
                break;
            case TWO_DIVIDE_FIVE:
                size = width * 2 / 5;
                break;
            default:
                break;
        }

        // True installs new RelativeLayout params, dropping any rules or margins from the layout
        // XML. False edits the existing params in place, so they must already exist.
        if (isDisPlayLoop) {
            mUpLeftImage.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        } else {
            mUpLeftImage.getLayoutParams().width = size;
            mUpLeftImage.getLayoutParams().height = size;
        }
    }

    public QuanotoImageView getGoodsImage() {
        return mGoodsImage;
    }

    public View getVideoPlayIconView() {
        return mVideoPlayImage;
    }

    public QuanotoImageView getUpLeftImage() {
        return mUpLeftImage;
    }

    /**
     * Returns the width last given to setImage; zero before any setter has run.
     */
    public int getImageWidth() {
        return mWidth;
    }

    public int getImageHeight() {
        return mHeight;
    }
}
