/*
 * Shows a 55 dp strip on a goods detail page until a foreshow price period starts. setData takes
 * the foreshow price from the detail, picks a background, fills the limit and start-time texts,
 * builds either a price row or a headline of foreshow texts into a container, and links a click to
 * a routed URL. It ends by calling setCountDownText, which compares the start time with the
 * server-corrected clock. If the start is still ahead, the strip is shown and one runnable is
 * scheduled for the start moment; that runnable reports status 14. If the start has already
 * passed, the strip is hidden and status 15 is reported at once. The pending runnable is cancelled
 * on detach, on missing data, and before every reschedule.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import config.AppConfig;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.modules.goodsdetail.dot.GoodsDetailDotTracker;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.utils.DimenUtils;

/**
 * Registers itself as the click listener only when the foreshow has a non-blank link URL, so
 * onClick never runs without one.
 */
public class GoodsDetailForeNoticeBeforeView extends FrameLayout implements View.OnClickListener{

    /**
     * Sizes in dip. Price pieces that have a prefix or suffix, and the bold first foreshow line,
     * use 15; secondary foreshow items use 12.
     */
    private static final int TV_CONTENT_TEXT_SIZE = 15;
    private static final int TV_FORE_TEXT_SIZE = 12;
    /**
     * Start of the foreshow period in epoch milliseconds. It is compared against the device clock
     * plus the server offset.
     */
    private long mStartTime;
    /**
     * Only used to choose which background URL field to load: nonzero picks bgImgUrl, zero picks
     * bgImageUrl.
     */
    private long mEndTime;
    private long mCountDownTime;
    private StringBuilder mCountDownBuilder;
    private QuanotoImageView mBgView;
    private QuanotoImageView mForeNoticeImageView;
    private TextView mForeNoticeTimeTv;
    private ImageView mArrowIv;
    private LinearLayout mTextContainer;
    private TextView mLimitTv;
    /**
     * Assigned only in setData on the non-null path; onClick and setCountDownText dereference it
     * and depend on that having happened.
     */
    private GoodsForeshowPrice mGoodsForeshowPrice;
    private GoodsDetailStatusCallback mStatusCallback;
    /**
     * True when the detail carries factory store goods. It only decides the fallback background
     * colour when no background image URL is given.
     */
    private boolean mIsFactoryGoods;


    public GoodsDetailForeNoticeBeforeView(Context context) {
        this(context, null);
    }

    public GoodsDetailForeNoticeBeforeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailForeNoticeBeforeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view itself and forces full width with a fixed 55 dp height,
     * the same height later used for the background and the side image.
     */
    private void initView() {
        inflate(getContext(), R.layout.v5, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(55)));
        setMinimumHeight(DensityUtils.dpToPx(55));
        mBgView = findViewById(R.id.boo);
        mForeNoticeImageView = findViewById(R.id.bop);
        mArrowIv = findViewById(R.id.boq);
        mTextContainer = findViewById(R.id.bou);
        mLimitTv = findViewById(R.id.bot);
        mForeNoticeTimeTv = findViewById(R.id.bos);
    }

    private void setCountDownText() {
        // Adds the server offset so "now" is on the same clock as mStartTime.
        long currentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
        if (mStartTime > currentTime) {
            setVisibility(VISIBLE);
            // The image view is made visible right away, before the asynchronous bitmap arrives.
            if (StringUtils.isNotBlank(mGoodsForeshowPrice.getImageUrl())) {
                ImageLoader.loadBitmap(mGoodsForeshowPrice.getImageUrl(), new ImageLoader.ImageLoadCallback() {

                    @Override
                    public final void onLoadSuccess(Bitmap bitmap) {
                        final ViewGroup.LayoutParams layoutParams = mForeNoticeImageView.getLayoutParams();
                        layoutParams.height = DensityUtils.dp2px(55);
                        // Keeps the bitmap's aspect ratio at a fixed height. For example, with a
                        // 165 px height and a 200x100 bitmap: 165*200/100 = 330 px. Multiplying
                        // before dividing keeps integer precision.
                        layoutParams.width = DensityUtils.dp2px(55) * bitmap.getWidth() / bitmap.getHeight();
                        mForeNoticeImageView.setLayoutParams(layoutParams);
                        mForeNoticeImageView.setImageBitmap(bitmap);
                    }

                    // On failure, the previous bitmap and size stay as they were.
                    @Override
                    public final void onLoadFailed() {

                    }
                });
                mForeNoticeImageView.setVisibility(VISIBLE);
            } else {
                mForeNoticeImageView.setVisibility(GONE);
            }
            // Delay until the start moment. A start 10,000 ms ahead fires the runnable 10 s later.
            final long countDownTime = (mStartTime - currentTime);
            // Removing first keeps repeated setData calls from stacking several pending runnables.
            removeCallbacks(mCountDownRunnable);
            postDelayed(mCountDownRunnable, countDownTime);
        } else {
            // Start time equal to or before now: nothing is scheduled and the callback learns at
            // once that the foreshow has begun.
            removeCallbacks(mCountDownRunnable);
            setVisibility(GONE);
            if (mStatusCallback != null) {
                // 预告已开始
                mStatusCallback.statusChange(15);
            }
        }

    }

    /**
     * Fires once at the start moment and only notifies the callback with status 14. It does not
     * change this view's visibility.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public final void run() {
            if (mStatusCallback != null) {
                // 倒计时结束，预告状态切换
                mStatusCallback.statusChange(14);
            }
            removeCallbacks(this);
        }
    };

    @Override
    public void onClick(View view) {
        // The view must be hosted in a GoodsDetailActivity context, because the tracker reads that
        // activity's dot builder through a cast.
        Router.with(getContext()).url(mGoodsForeshowPrice.getLinkUrl()).start();
        GoodsDetailDotTracker.trackForeNoticeClick(((GoodsDetailActivity)getContext()).mGoodsDetailDotBuilder, mGoodsForeshowPrice);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the scheduled status change so it cannot fire after the view has left the
        // window.
        stopHandler();
        super.onDetachedFromWindow();
    }

    /**
     * Rebinds everything from the detail and must run before any click or countdown. Null detail
     * or null foreshow price cancels the countdown and hides the view without notifying the
     * callback.
     */
    public void setData(GoodsDetail detail) {
        if (detail == null) {
            stopHandler();
            this.setVisibility(GONE);
        } else {
            GoodsForeshowPrice foreShowPrice = detail.getGoodsForeshowPrice();
            if (foreShowPrice == null) {
                stopHandler();
                this.setVisibility(GONE);
            } else {
                mStartTime = foreShowPrice.getStartTime();
                mEndTime = foreShowPrice.endTime;
                mCountDownBuilder = new StringBuilder();
                mGoodsForeshowPrice = foreShowPrice;
                mIsFactoryGoods = detail.getFactoryStoreGoods() != null;

                String bgImageUrl = mEndTime != 0L ? foreShowPrice.bgImgUrl : foreShowPrice.bgImageUrl;
                if (StringUtils.isNotBlank(bgImageUrl)) {
                    // Bound at screen width by 55 dp. Focus point (0,0) anchors any cropping to
                    // the top-left corner.
                    ImageLoader.bindImage(new ImageRequest(mBgView, bgImageUrl), DimenUtils.getScreenWidth(), DensityUtils.dpToPx(55));
                    mBgView.getHierarchy().setActualImageFocusPoint(new PointF(0.0f, 0.0f));
                } else {
                    if (mIsFactoryGoods) {
                        mBgView.setBackgroundResource(R.color.hh);
                    } else {
                        mBgView.setBackgroundResource(R.color.l6);
                    }
                }

                if (StringUtils.isNotBlank(foreShowPrice.limitText)) {
                    mLimitTv.setVisibility(VISIBLE);
                    mLimitTv.setText(foreShowPrice.limitText);
                } else {
                    mLimitTv.setVisibility(GONE);
                }

                // A blank start-time text leaves whatever text the view already showed, from the
                // layout or an earlier call.
                if (StringUtils.isNotBlank(foreShowPrice.startTimeText)) {
                    mForeNoticeTimeTv.setText(foreShowPrice.startTimeText);
                }

                // Cleared on every bind so rebinding does not duplicate rows.
                mTextContainer.removeAllViews();

                // With a price, the price row comes first and every foreshow text goes into a
                // one-line flow row below it. Without a price, the first foreshow text becomes a
                // bold 15 dp headline and the remaining texts fill the flow row.
                if (StringUtils.isNotBlank(foreShowPrice.getPrice())) {
                    // 显示价格及前后缀
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.v2, null, false);
                    final TextView prefixTv = (TextView) contentView.findViewById(R.id.bok);
                    final TextView priceTv = (TextView) contentView.findViewById(R.id.bol);
                    final TextView suffixTv = (TextView) contentView.findViewById(R.id.bom);

                    // A bare price is shown at 18 dp. As soon as a prefix or suffix exists, all
                    // three pieces share 15 dp.
                    if (StringUtils.isBlank(foreShowPrice.pricePrefix) && StringUtils.isBlank(foreShowPrice.priceSuffix)) {
                        priceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    } else {
                        prefixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TV_CONTENT_TEXT_SIZE);
                        priceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TV_CONTENT_TEXT_SIZE);
                        suffixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TV_CONTENT_TEXT_SIZE);
                    }

                    if (StringUtils.isNotBlank(foreShowPrice.pricePrefix)) {
                        prefixTv.setVisibility(VISIBLE);
                        prefixTv.setText(foreShowPrice.pricePrefix);
                    } else {
                        prefixTv.setVisibility(GONE);
                    }
                    priceTv.setText(foreShowPrice.getPrice());
                    if (StringUtils.isNotBlank(foreShowPrice.priceSuffix)) {
                        suffixTv.setVisibility(VISIBLE);
                        suffixTv.setText(foreShowPrice.priceSuffix);
                    } else {
                        suffixTv.setVisibility(GONE);
                    }
                    mTextContainer.addView(contentView);

                    if (CollectionUtils.isNotEmpty(foreShowPrice.getForeshowList())) {
                        int size = foreShowPrice.getForeshowList().size();
                        FlowHorizontalLayout foreTextContainer = new FlowHorizontalLayout(getContext());
                        foreTextContainer.setLineNums(1);
                        foreTextContainer.setLandscapeSpacing(DensityUtils.dp2px(10));

                        for (int i = 0; i < size; ++i) {
                            String content = foreShowPrice.getForeshowList().get(i);
                            TextView contentTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.v3, null, false);
                            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TV_FORE_TEXT_SIZE);
                            contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            contentTv.setText(content);
                            foreTextContainer.addView(contentTv);
                        }

                        mTextContainer.addView(foreTextContainer);
                    }
                } else {
                    // An empty or missing foreshow list with no price leaves the text container
                    // empty.
                    if (CollectionUtils.isNotEmpty(foreShowPrice.getForeshowList())) {
                        final int size = foreShowPrice.getForeshowList().size();
                        if (size == 1) {
                            final String content = foreShowPrice.getForeshowList().get(0);
                            final TextView contentTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.v3, null, false);
                            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TV_CONTENT_TEXT_SIZE);
                            contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            contentTv.setText(content);
                            mTextContainer.addView(contentTv);
                        } else if (size >= 2) {
                            final String content = foreShowPrice.getForeshowList().get(0);
                            final TextView contentTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.v3, null, false);
                            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TV_CONTENT_TEXT_SIZE);
                            contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            contentTv.setText(content);
                            mTextContainer.addView(contentTv);

                            FlowHorizontalLayout foreTextContainer = new FlowHorizontalLayout(getContext());
                            foreTextContainer.setLineNums(1);
                            foreTextContainer.setLandscapeSpacing(DensityUtils.dp2px(10));

                            // Starts at 1 because item 0 is already shown as the bold headline.
                            for (int i = 1; i < size; ++i) {
                                String foreContent = foreShowPrice.getForeshowList().get(i);
                                TextView foreTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.v3, null, false);
                                foreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TV_FORE_TEXT_SIZE);
                                foreTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                foreTv.setText(foreContent);
                                foreTextContainer.addView(foreTv);
                            }

                            mTextContainer.addView(foreTextContainer);
                        }
                    }
                }

                // INVISIBLE rather than GONE keeps the arrow's space reserved when there is no
                // link.
                if (StringUtils.isNotBlank(foreShowPrice.getLinkUrl())) {
                    setOnClickListener(this);
                    mArrowIv.setVisibility(VISIBLE);
                } else {
                    setOnClickListener(null);
                    mArrowIv.setVisibility(INVISIBLE);
                }

                // Runs last because it reads mGoodsForeshowPrice, which is assigned above, for the
                // side image URL.
                setCountDownText();
            }

        }
    }

    /**
     * Should be set before setData; otherwise the immediate status 15 report for an
     * already-started foreshow is lost.
     */
    public void setStatusCallback(GoodsDetailStatusCallback callback) {
        mStatusCallback = callback;
    }

    /**
     * Only cancels the pending status change; it does not hide the view.
     */
    public void stopHandler() {
        removeCallbacks(mCountDownRunnable);
    }
}
