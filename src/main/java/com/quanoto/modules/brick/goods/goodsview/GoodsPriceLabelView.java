/*
 * Shows a goods item's price row and a label row below it, filled from a ListSingleGoods by
 * setData. setData sets the price view, the member price, an advance-buy image sized from its URL,
 * and the self, rating, comment-count and benefit tags. onMeasure then hides benefit tags and the
 * advance-buy image when they do not fit inside the width that setData received. The collected
 * label appears only when there is no member price, no advance-buy image and the item is liked, so
 * setCollectState runs again whenever the image is hidden.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

public class GoodsPriceLabelView extends LinearLayout {
    private ListSingleGoods mData;
    private GoodsPriceView mPricePv;//商品价格显示自定义控件
    private TextView mBlackCardPriceTv;//黑卡价格
    private ImageView mBlackCardIv;//黑卡小图标
    private TextView mCollectedTv;//已收藏
    private TextView mSelfTv;//自营
    private TextView mEvaluateNumTv;//评价数
    private TextView mEvaluateRateTv;//评价比例
    private QuanotoImageView mPrimaryPurchaseIv;
    private boolean mPrimaryPurchaseShowed;
    private LinearLayout mBlackCardPriceLl;
    private LinearLayout mBenefitsLl;

    /**
     * Read from attribute index 0 of the GoodsView styleable; the value 2 selects tighter paddings
     * and margins, and whole-number member prices of 1000 or more.
     */
    private int mType;//展示样式，默认为1
    /**
     * Row width supplied by the caller of setData; the fit checks in onMeasure use it rather than
     * the measure spec.
     */
    private int mWidth;

    public GoodsPriceLabelView(final Context context) {
        this(context, null);
    }

    public GoodsPriceLabelView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsPriceLabelView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodsPriceLabelView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without data no child visibility is adjusted and the layout measures as is.
        if (mData != null) {
            int usedWidth = 0;
            int margin = DensityUtils.dpToPx(5);
            if (mEvaluateRateTv.isShown()) {
                measureChild(mEvaluateRateTv, widthMeasureSpec, heightMeasureSpec);
                usedWidth += mEvaluateRateTv.getMeasuredWidth();
            }
            if (mEvaluateNumTv.isShown()) {
                measureChild(mEvaluateNumTv, widthMeasureSpec, heightMeasureSpec);
                usedWidth += mEvaluateNumTv.getMeasuredWidth();
            }

            // The rating and comment-count widths become the benefit row's right padding, keeping
            // space clear for them.
            mBenefitsLl.setPadding(0, 0, usedWidth, 0);

            if (mSelfTv.isShown()) {
                measureChild(mSelfTv, widthMeasureSpec, heightMeasureSpec);
                usedWidth += (mSelfTv.getMeasuredWidth() + margin);
            }

            //标签的测量，只按照是否可以放的进，不保证会全部显示,类似渲染吐出
            if (!CollectionUtils.isEmpty(mData.getBenefitPointList())) {
                // Example: margin 10, width 300, 120 used; tags of 80, 80 and 60 test 211 (shown,
                // now 210), 301 (hidden) and 281 (shown), so a smaller later tag can still appear.
                usedWidth = usedWidth + margin;
                final int width = mWidth;

                int currentUsedWidth = usedWidth;
                final int childCount = mBenefitsLl.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = mBenefitsLl.getChildAt(i);
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    if (currentUsedWidth + child.getMeasuredWidth() + margin + 1 > width) {
                        child.setVisibility(View.GONE);
                    } else {
                        currentUsedWidth = currentUsedWidth + child.getMeasuredWidth() + margin;
                    }
                }
            }


            if (mPrimaryPurchaseIv.isShown()) {
                // The image shares its line with the price views, so its fit is counted from zero
                // using the price and member-price widths.
                usedWidth = 0;
                if (mPricePv.isShown()) {
                    measureChild(mPricePv, widthMeasureSpec, heightMeasureSpec);
                    usedWidth += (mPricePv.getMeasuredWidth() + margin);
                }
                if (mBlackCardPriceLl.isShown()) {
                    measureChild(mBlackCardPriceLl, widthMeasureSpec, heightMeasureSpec);
                    usedWidth += (mBlackCardPriceLl.getMeasuredWidth() + margin);
                }
                measureChild(mPrimaryPurchaseIv, widthMeasureSpec, heightMeasureSpec);
                final int availableWidth = mWidth - usedWidth - margin;
                final int measuredWidth = mPrimaryPurchaseIv.getMeasuredWidth();
                if (availableWidth < measuredWidth) {
                    mPrimaryPurchaseIv.setVisibility(GONE);
                    mPrimaryPurchaseShowed = false;
                    // Hiding the image can let the collected label show, so its rule is checked
                    // again.
                    setCollectState();
                }
            }
        }
        // Called after the visibility changes so the hidden children take no space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private void initViews() {
        inflate(getContext(), R.layout.si, this);
        this.setOrientation(VERTICAL);
        mPricePv = (GoodsPriceView) findViewById(R.id.bn1);
        mBlackCardPriceTv = (TextView) findViewById(R.id.bn6);
        mCollectedTv = (TextView) findViewById(R.id.bn4);
        mSelfTv = (TextView) findViewById(R.id.bn9);
        mEvaluateNumTv = (TextView) findViewById(R.id.bnb);
        mEvaluateRateTv = (TextView) findViewById(R.id.bna);
        mBlackCardIv = (ImageView) findViewById(R.id.bn7);
        mPrimaryPurchaseIv = (QuanotoImageView) findViewById(R.id.bn8);
        mBlackCardPriceLl = (LinearLayout) findViewById(R.id.bn5);
        mBenefitsLl = (LinearLayout) findViewById(R.id.bn_);
    }

    private void initAttrs(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.GoodsView, defStyleAttr, defStyleRes);
        mType = arr.getInt(0, 1);
        arr.recycle();
    }

    public void setData(final ListSingleGoods data, final int width) {
        mData = data;

        mWidth = width;

        // The collected label starts hidden for each bind and is shown only through
        // setCollectState.
        mCollectedTv.setVisibility(View.GONE);
        if (mData != null) {
            mPricePv.setPrice(mData, mType);

            setBlackCardPrice();
            setPrimaryPurchase(mData.getAdvanceBuyImg());
            setBottom();
        }
    }

    private void setBlackCardPrice() {
        // A member price of zero or less hides the whole member-price row.
        if (mData.getMemberExclusivePrice() <= 0) {
            mBlackCardPriceLl.setVisibility(View.GONE);
        } else {
            mBlackCardPriceLl.setVisibility(View.VISIBLE);
            switch (mType) {
                case 2:
                    mBlackCardPriceLl.setPadding(0, 0, 0, DensityUtils.dpToPx(1));
                    break;
                default:
                    mBlackCardPriceLl.setPadding(0, 0, 0, DensityUtils.dpToPx(3));
                    break;
            }
            float memberExclusivePrice = mData.getMemberExclusivePrice();
            if (mType == 2 && memberExclusivePrice >= 1000) {
                // Example: type 2 with 1234.5 drops the fraction and shows 1234.
                memberExclusivePrice = (int) memberExclusivePrice;
            }
            mBlackCardPriceTv.setText(getContext().getString(R.string.a30, StringUtils.formatFloat(memberExclusivePrice)));
            // Screens narrower than 1080 px get one icon drawable and wider screens the other.
            if (DensityUtils.getScreenWidth() < 1080) {
                mBlackCardIv.setImageResource(R.drawable.ax4);
            } else {
                mBlackCardIv.setImageResource(R.drawable.ax3);
            }
        }
    }

    public void setCollectState() {
        if (mCollectedTv != null) {
            // All four conditions must hold; any other case, or no data, hides the label.
            if (mData != null && mData.getMemberExclusivePrice() <= 0 && !mPrimaryPurchaseShowed && mData.getIslike() == 1) {
                mCollectedTv.setVisibility(View.VISIBLE);
            } else {
                mCollectedTv.setVisibility(View.GONE);
            }
        }
    }

    private void setPrimaryPurchase(String advanceBuyImg) {
        if (TextUtils.isEmpty(advanceBuyImg)) {
            mPrimaryPurchaseShowed = false;
            mPrimaryPurchaseIv.setVisibility(View.GONE);
        } else {
            // Size is parsed from the URL string; only a result of exactly two values, taken as dp
            // width and height, shows the image, and any other result hides it.
            final float[] sizes = StringUtils.imageAspectSize(advanceBuyImg);
            int width = 0;
            int height = 0;
            if (sizes != null && sizes.length == 2) {
                width = DensityUtils.dpToPx((int) sizes[0]);
                height = DensityUtils.dpToPx((int) sizes[1]);
                mPrimaryPurchaseIv.setVisibility(VISIBLE);
                mPrimaryPurchaseShowed = true;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPrimaryPurchaseIv.getLayoutParams();
                params.width = width;
                params.height = height;
                switch (mType) {
                    case 2:
                        params.setMargins(DensityUtils.dpToPx(5), 0, 0, 0);
                        break;
                    default:
                        params.setMargins(DensityUtils.dpToPx(5), DensityUtils.dpToPx(1), 0, 0);
                        break;
                }
                mPrimaryPurchaseIv.setLayoutParams(params);

                ImageRequest imageRequest = new ImageRequest();
                // Every placeholder is 0, so nothing is drawn while loading or after a failed
                // load.
                imageRequest.setImageUrl(advanceBuyImg).setDefaultPlaceholder(0).setLoadingPlaceholder(0).setErrorPlaceholder(0);
                ImageLoader.load(imageRequest.setImageView(mPrimaryPurchaseIv), width, height);
                setCollectState();
            } else {
                mPrimaryPurchaseShowed = false;
                mPrimaryPurchaseIv.setVisibility(View.GONE);
            }
        }
    }


    private void setBottom() {
        mSelfTv.setVisibility(mData.getSelf() == 1 ? View.VISIBLE : View.GONE);
        // Zero comments and a zero grade each show a fixed string; otherwise the grade is
        // multiplied by 100 and formatted, for example 0.98 gives 98 before the suffix.
        if (mData.getCommentCount() == 0) {
            mEvaluateRateTv.setText(getResources().getString(R.string.a5_));
        } else {
            if (mData.getProductgrade() == 0) {
                mEvaluateRateTv.setText(getResources().getString(R.string.a5e));
            } else {
                mEvaluateRateTv.setText(StringUtils.formatRate(mData.getProductgrade() * 100) + "%好评");
            }
        }

        if (!TextUtils.isEmpty(mData.getCommentNumStr())) {
            mEvaluateNumTv.setVisibility(VISIBLE);
            mEvaluateNumTv.setText(mData.getCommentNumStr());
        } else {
            mEvaluateNumTv.setVisibility(GONE);
        }

        final List<String> benefitPointList = mData.getBenefitPointList();
        // Clearing the row rebuilds every tag as visible, undoing tags hidden by an earlier
        // onMeasure.
        mBenefitsLl.removeAllViews();

        if (!CollectionUtils.isEmpty(benefitPointList)) {
            for (final String point : benefitPointList) {
                // Each benefit point gets its own inflated frame, so onMeasure can hide tags one
                // by one.
                final FrameLayout frameLayout = (FrameLayout) inflate(getContext(), R.layout.akf, null);
                TextView contentTv = (TextView) frameLayout.findViewById(R.id.dcm);
                contentTv.setText(point);
                mBenefitsLl.addView(frameLayout);
            }
        }
    }

    /**
     * A hidden rating view fails isShown in onMeasure, so its width is no longer reserved.
     */
    public void setEvaluateGone() {
        if (mEvaluateRateTv != null) {
            mEvaluateRateTv.setVisibility(View.GONE);
        }
    }

    public void setSelfGone() {
        if (mSelfTv != null) {
            mSelfTv.setVisibility(View.GONE);
        }
    }

}
