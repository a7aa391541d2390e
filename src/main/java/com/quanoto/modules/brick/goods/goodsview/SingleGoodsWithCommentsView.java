/*
 * Renders one goods cell with an image and its labels, a title, prices and a single
 * recommendation-comment line. Data comes in through the setData overloads: the wider ones first
 * store width and height, then delegate down to the single-argument setData. That method adjusts
 * the model according to mType, builds the image-label data, sets the prices, applies per-type
 * padding and gravity, and fills the comment label last. onMeasure reads the same mType and stored
 * goods to hide benefit labels that do not fit beside the price.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.BitmapImageSpan;
import com.quanoto.base.ui.layout.FlowLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.BitmapUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.cart.guide.RecommendCommentModel;
import com.quanoto.modules.image.ImageLoader;

public class SingleGoodsWithCommentsView extends BaseSingleGoodsView {
    /**
     * Density buckets, compared against the display density truncated to an int when sizing the
     * comment icon.
     */
    private static final int HDPI = 1;
    private static final int XHDPI = 2;
    private static final int XXHDPI = 3;
    private static final int XXXHDPI = 4;
    protected View mInnerView;
    protected FrameLayout mSingleGoodsImageLayout;
    protected LinearLayout mHorizontalGoodsPriceContainer;
    protected TextView mCommentLabel;
    /**
     * When true, setData passes the goods' single up-left tag to the label builder; otherwise the
     * builder gets null.
     */
    private boolean isUpLeftHasTag;

    public SingleGoodsWithCommentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGoodsWithCommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both stored dimensions take the given width, so the image area is square; the inner view
     * gets that width and a wrap-content height. The layout editor skips this step.
     */
    public SingleGoodsWithCommentsView(Context context, int width) {
        super(context);
        if (!isInEditMode()) {
            mWidth = width;
            mHeight = width;
            mInnerView.setLayoutParams(new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Type 3 widens the width spec by the horizontal padding and keeps its mode: a 300px spec
        // with 10px padding on each side becomes 320px. It returns early, so no benefit-label
        // trimming happens for this type.
        if (mType == 3) {
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec) + getPaddingRight() + getPaddingLeft();
            super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
            return;
        }
        if (mType == 1
                && mBenefitFlowLayout != null
                && mSingleGoods != null
                && !CollectionUtils.isEmpty(mSingleGoods.getBenefitPointList())) {
            // Room left for benefit labels is mWidth minus the self tag and its 5dp gap, minus the
            // price width. For example, with mWidth 360, self 40, 5dp = 10 and price 100, that
            // leaves 210px.
            int width = 0;
            if (mSingleGoods.getSelf() == 1 && mSelfTv != null) {
                measureChild(mSelfTv, widthMeasureSpec, heightMeasureSpec);
                width += mSelfTv.getMeasuredWidth() + DensityUtils.dpToPx(5);
            }
            measureChild(mCurrentPriceTv, widthMeasureSpec, heightMeasureSpec);
            width += mCurrentPriceTv.getMeasuredWidth();
            width = mWidth - width;
            int countWidth = 0;
            // Hide benefit labels that do not fit in the space left beside the price.
            for (int i = 0, count = mBenefitFlowLayout.getChildCount(); i < count; i++) {
                final View chlid = mBenefitFlowLayout.getChildAt(i);
                measureChild(chlid, widthMeasureSpec, heightMeasureSpec);
                // A label is hidden once the running total plus its width, 5dp and 1px reaches the
                // room left. A hidden label adds nothing to countWidth, so a narrower label after
                // it can still be kept.
                if (countWidth + chlid.getMeasuredWidth() + DensityUtils.dpToPx(5) + 1 >= width) {
                    chlid.setVisibility(View.GONE);
                } else {
                    countWidth += chlid.getMeasuredWidth();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onInitView(Context context) {
        // Inflating with this view as the root attaches the layout to it and returns the root.
        // mInnerView is therefore this view, and its padding calls pad the whole cell.
        mInnerView = LayoutInflater.from(getContext()).inflate(R.layout.akh, this);
        mSingleGoodsImageLayout = (FrameLayout) findViewById(R.id.e2x);
        mGoodsImageLabelView = (GoodsImageLabelView) findViewById(R.id.c77);
        mGoodsImage = (QuanotoImageView) findViewById(R.id.avg);
        mTitleTv = (TextView) findViewById(R.id.avk);
        mOriginalPriceTv = (TextView) findViewById(R.id.avj);
        mCurrentPriceTv = (TextView) findViewById(R.id.avi);
        mIntroduceTv = (TextView) findViewById(R.id.bbe);
        mHorizontalGoodsPriceContainer = (LinearLayout) findViewById(R.id.e30);
        mAttrFlowLayout = (FlowLayout) findViewById(R.id.e2z);
        mSelfTv = (TextView) findViewById(R.id.e37);
        mBottomLayout = (RelativeLayout) findViewById(R.id.e36);
        mBenefitFlowLayout = (LinearLayout) findViewById(R.id.e38);
        mBottomLayout = (RelativeLayout) findViewById(R.id.e36);
        mCommentLabel = (TextView) findViewById(R.id.e3d);
    }

    /**
     * Sets a local placeholder icon straight away. When an icon URL is present, it then loads that
     * image and replaces the placeholder once the bitmap arrives.
     */
    private void displayCommentLabel(ListSingleGoods data) {
        if (data instanceof GoodsWithCommentModel && ((GoodsWithCommentModel) data).getComment() != null) {
            mCommentLabel.setVisibility(View.VISIBLE);
            RecommendCommentModel recommendCommentModel = ((GoodsWithCommentModel) data).getComment();
            final String content = recommendCommentModel.getContent();
            final String iconUrl = recommendCommentModel.getIconUrl();
            // The image span later covers index 0 of this formatted text, so its first character
            // is drawn as the icon.
            final String labelText = getResources().getString(R.string.aca, content);
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ats);
            displayCommentLabel(labelText, bm);

            if (!TextUtils.isEmpty(iconUrl)) {
                float densityFloat = getResources().getDisplayMetrics().density;
                int mBitmapSize = (int) (10 * densityFloat);
                int height, width;
                // A 10dp size strictly between 20 and 30px means a density between 2 and 3. For
                // example, 2.625 gives 26, which selects a 100x100 request. Otherwise the
                // truncated density picks the size: 1.5 becomes 1 and gives 30, 3.5 becomes 3 and
                // gives 145. A density below 1 or at 5 and above falls to the default of 30. A
                // density of exactly 2 gives 20, which fails the test, so the switch selects 56.
                if (30 > mBitmapSize && mBitmapSize > 20) {
                    height = 100;
                    width = 100;
                } else {
                    switch ((int) densityFloat) {
                        case HDPI:
                            height = 30;
                            width = 30;
                            break;
                        case XHDPI:
                            height = 56;
                            width = 56;
                            break;
                        case XXHDPI:
                            height = 145;
                            width = 145;
                            break;
                        case XXXHDPI:
                            height = 260;
                            width = 260;
                            break;
                        default:
                            height = 30;
                            width = 30;
                            break;
                    }
                }
                // On failure the callback does nothing, so the placeholder icon set above stays.
                ImageLoader.loadBitmap(iconUrl, width, height, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onLoaded(Bitmap originBitmap) {
                        // A null result replaces the whole label with plain text, which removes
                        // the placeholder icon too.
                        if (originBitmap == null) {
                            mCommentLabel.setText(labelText);
                        } else {
                            // A bitmap at least as large as the requested size is converted as is,
                            // without scaling.
                            if (originBitmap.getHeight() >= height && originBitmap.getWidth() >= width) {
                                displayCommentLabel(labelText, BitmapUtils.convertBitmap(originBitmap));
                            } else {
                                Bitmap newBitmap = originBitmap;
                                int textViewWidth = width;
                                int textViewHeight = height;
                                if (newBitmap != null && newBitmap.getWidth() != 0 && newBitmap.getHeight() != 0) {
                                    // A smaller bitmap is scaled up uniformly by the smaller
                                    // ratio, so neither side exceeds the target. A 20x40 image
                                    // with a target of 56 gives ratios 2.8 and 1.4, so 1.4 is used
                                    // and the result is 28x56. A zero-sized bitmap is passed on
                                    // unscaled.
                                    float scaleWidth = ((float) textViewWidth) / newBitmap.getWidth();
                                    float scaleHeight = ((float) textViewHeight) / newBitmap.getHeight();
                                    float scale = Math.min(scaleWidth, scaleHeight);
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scale, scale);
                                    newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
                                }
                                displayCommentLabel(labelText, BitmapUtils.convertBitmap(newBitmap));
                            }
                        }
                    }
                });
            }
        } else {
            mCommentLabel.setVisibility(INVISIBLE);
        }
    }

    /**
     * With a null bitmap, only the plain text is shown. Otherwise the bitmap replaces the first
     * character, so labelText must be at least one character long or setSpan throws.
     */
    private void displayCommentLabel(String labelText, Bitmap bm) {
        if (bm == null) {
            mCommentLabel.setText(labelText);
        } else {
            SpannableString spannableString = new SpannableString(labelText);
            BitmapImageSpan imageSpan = new BitmapImageSpan(bm);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCommentLabel.setText(spannableString);
        }
    }

    @Deprecated
    public void setData(ListSingleGoods singleGoods) {
        if (singleGoods == null) {
            this.setVisibility(GONE);
            return;
        }
        if (mType == 1) {
            singleGoods.setBenefitPoint(null);
        } else {
            if (mType == 3) {
                singleGoods.setBenefitPoint(singleGoods.getSingleBenefitPoint());
                singleGoods.setUpleftImgUrl(singleGoods.getSingleUpleftImgUrl());
                singleGoods.setUpLeftType(0);
                singleGoods.setForeshow(null);
                // This drops the field for the rest of this view's life; later setData calls on
                // this instance do not restore it.
                mOriginalPriceTv = null;
            }
            if (singleGoods.getStoreStatus() == 2) {
                singleGoods.setStoreStatus(0);
            }
        }
        setBaseData(singleGoods);
        mGoodsId = singleGoods.getGoodsId();
        // Runs only when no size was stored. The cell becomes a square of half the screen width
        // less 10dp: a 1080px screen at 3x density gives (1080 - 30) / 2 = 525.
        if (mHeight == 0 && mWidth == 0) {
            mHeight = mWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10)) / 2;
        }
        // Type 1 uses list styling and a quarter-size up-left image; the other types use grid
        // styling and a third-size one.
        ImageLabelDataBuilder builder = new ImageLabelDataBuilder(singleGoods, mWidth, mHeight)
                .setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                .setListStyle(mType == 1)
                .setUpLeftType(mType == 1 ? GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR : GoodsImageLabelView.UpLeftType.ONE_DIVIDE_THREE)
                .setListUpLeftStyle(mType == 1)
                .setLabelEnabled(true)
                .setUpLeftTag(isUpLeftHasTag ? singleGoods.getSingleUpLeftTag() : null);
        mGoodsImageLabelView.setData(builder);
        setOriginalPriceOne(10);
        if (mType == 1) {
            setCurrentPriceBold(11, 15);
            setAttrs();
            setBottomLayout();
        } else {
            setCurrentPriceOne(11, 13);
            if (mType == 2) {
                setAveragePriceLabel(12, 10);
            } else {
                setAveragePriceLabel(13, 12);
            }
        }
        // Padding and gravity are set again on every bind, so a reused cell takes its layout from
        // the current mType.
        switch (mType) {
            case 1:
                mInnerView.setPadding(DensityUtils.dpToPx(5),
                        DensityUtils.dpToPx(10),
                        DensityUtils.dpToPx(5),
                        0);
                int dp5 = DensityUtils.dpToPx(5);
                mTitleTv.setPadding(dp5, 0, dp5, 0);
                mCurrentPriceTv.setPadding(dp5, 0, 0, 0);
                mHorizontalGoodsPriceContainer.setGravity(Gravity.START);
                mHorizontalGoodsPriceContainer.setPadding(0, 0, 0, dp5);
                mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
                mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 2:
                mInnerView.setPadding(DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5), 0);
                // Type 2 hides the benefit and up-left image labels even though the builder above
                // enabled them.
                mGoodsImageLabelView.getBenefitPointLabel().setVisibility(View.GONE);
                mGoodsImageLabelView.getUpLeftImage().setVisibility(View.GONE);
                mTitleTv.setGravity(Gravity.CENTER);
                mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 3:
                mInnerView.setPadding(0, 0, 0, 0);
                mTitleTv.setGravity(Gravity.CENTER);
                break;
            default:
                break;
        }
        // This runs last, so the comment label reflects the current model even if earlier steps
        // changed the cell.
        setComment(singleGoods);
    }
    
    /**
     * Shows "nickname + content" through a format string, or only the content when the nickname is
     * empty. With no comment, the label turns INVISIBLE, which keeps its space in the layout.
     */
    private void setComment(ListSingleGoods data) {
        if (data instanceof GoodsWithCommentModel && ((GoodsWithCommentModel) data).getComment() != null) {
            mCommentLabel.setVisibility(View.VISIBLE);
            RecommendCommentModel recommendCommentModel = ((GoodsWithCommentModel) data).getComment();
            if (StringUtils.isEmpty(recommendCommentModel.getNickName())) {
                mCommentLabel.setText(recommendCommentModel.getContent());
            } else {
                mCommentLabel.setText(getContext().getString(R.string.a51, recommendCommentModel.getNickName(), recommendCommentModel.getContent()));
            }
        } else {
            mCommentLabel.setVisibility(INVISIBLE);
        }
    }

    /**
     * The size is stored before delegating, so the default-size check in setData sees it. Passing
     * 0 for both sizes falls back to the half-screen default.
     */
    public void setData(ListSingleGoods singleGoods, ItemClickListener l, int width, int heigth) {
        this.mHeight = heigth;
        this.mWidth = width;
        setData(singleGoods, l);
    }

    @Deprecated
    public void setData(ListSingleGoods singleGoods, ItemClickListener l) {
        setData(singleGoods);
        setClickListener(l);
    }

    @Deprecated
    public void setData(ListSingleGoods singleGoods, int position, ItemClickListener l) {
        setPosition(position);
        setData(singleGoods, l);
    }

    /**
     * The size is stored first, then the call delegates through the position overload down to the
     * single-argument setData.
     */
    public void setData(ListSingleGoods singleGoods, int position, ItemClickListener l, int width, int heigth) {
        this.mWidth = width;
        this.mHeight = heigth;
        setData(singleGoods, position, l);
    }

    public void setData(ListSingleGoods singleGoods, int width, int heigth) {
        this.mWidth = width;
        this.mHeight = heigth ;
        setData(singleGoods);
    }
}
