/*
 * Shows a 55dp banner with a background, an optional limit label, either a price row or a list of
 * text items, and a countdown to the end time. setData fills every part, then calls
 * setCountDownText. That method works out the time left using the server time offset and starts
 * one of two posted runnables. The per-second runnable shows days and hh:mm:ss until an hour or
 * less remains, then hands back to setCountDownText. That starts the 100ms runnable, which shows
 * mm:ss plus tenths. When time runs out, the view hides and the status callback gets 15. Both
 * runnables share mCountDownTime and mCountDownBuilder, which only setData creates, so setData
 * must run first. stopHandler cancels both, and it also runs on detach.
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
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.modules.goodsdetail.dot.GoodsDetailDotTracker;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.utils.DimenUtils;

public class GoodsDetailForeNoticeView extends FrameLayout implements View.OnClickListener {

    private QuanotoImageView mBgView;
    private QuanotoImageView mForeNoticeImageView;
    private TextView mLimitTv;
    private LinearLayout mTextContainer;
    private ImageView mArrowIv;
    private TextView mForeNoticeTimeTv;
    private long mStartTime;
    private long mEndTime;
    /**
     * Milliseconds left until mEndTime. setCountDownText sets it from the clock, and each runnable
     * tick lowers it by its own period: 1000 or 100.
     */
    private long mCountDownTime;
    /**
     * Only picks the fallback background color when no background image URL is given.
     */
    private boolean mIsFactoryGoods;
    /**
     * 状态改变回调
     */
    private GoodsDetailStatusCallback mStatusCallback;

    /**
     * One reused text buffer for the countdown, cleared at the start of every tick. It is created
     * only in setData, so the runnables would fail if posted before setData.
     */
    private StringBuilder mCountDownBuilder;
    /**
     * Kept after setData because setCountDownText reads ptTagUrl from it and onClick reads the
     * link URL.
     */
    private GoodsForeshowPrice mGoodsForeshowPrice;

    public GoodsDetailForeNoticeView(Context context) {
        this(context, null);
    }

    public GoodsDetailForeNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors pass through here, so the layout is inflated however the view is
     * built.
     */
    public GoodsDetailForeNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.v5, this);
        // Fixes the height at 55dp. The background load and the tag image in setCountDownText both
        // use that height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(55)));
        setMinimumHeight(DensityUtils.dpToPx(55));
        mBgView = (QuanotoImageView) findViewById(R.id.boo);
        mForeNoticeImageView = (QuanotoImageView) findViewById(R.id.bop);
        mArrowIv = (ImageView) findViewById(R.id.boq);
        mTextContainer = (LinearLayout) findViewById(R.id.bou);
        mLimitTv = (TextView) findViewById(R.id.bot);
        mForeNoticeTimeTv = (TextView) findViewById(R.id.bos);
    }

    /**
     * Ticks once a second while more than an hour remains. It renders the time before lowering it,
     * so the first frame shows the full remaining time.
     */
    private Runnable mCountDownRunnable2 = new Runnable() {
        @Override
        public final void run() {
            mCountDownBuilder.delete(0, mCountDownBuilder.length());
            mCountDownBuilder.append("距结束\n");
            long countDownTime = mCountDownTime;
            StringBuilder sb = mCountDownBuilder;
            if (sb != null) {
                // 3600 * 24 * 1000 is 86,400,000, which fits in an int. The next line uses a long
                // literal for the product with day, which can grow past int range.
                int day = (int) (countDownTime / (3600 * 24 * 1000));
                long totalSeconds = (countDownTime - day * (3600 * 24 * 1000L)) / 1000;
                int second = (int) (totalSeconds % 60);
                long totalMinutes = totalSeconds / 60;
                int minute = (int) (totalMinutes % 60);
                int hour = (int) (totalMinutes / 60);
                // Worked example: 90,061,000 ms gives day 1 and leaves 3,661,000 ms, so 3661
                // seconds. That is 1 second and 61 minutes, so 1 minute and 1 hour, shown as
                // 1天01:01:01. Zero days leaves the day part out.
                String dayS = day <= 0 ? "" : day + "天";
                String hourS = hour < 10 ? "0" + hour + ":" : hour + ":";
                String minuteS = minute < 10 ? "0" + minute + ":" : minute + ":";
                String secondS = second < 10 ? "0" + second : String.valueOf(second);
                sb.append(dayS).append(hourS)
                        .append(minuteS)
                        .append(secondS);
            }
            mForeNoticeTimeTv.setText(mCountDownBuilder);

            mCountDownTime = mCountDownTime - 1000;
            // 剩余时间不超过一小时时切换到另一个countdown runnable
            if (mCountDownTime <= 1000 * 60 * 60) {
                mForeNoticeTimeTv.setText("");
                removeCallbacks(this);
                setCountDownText();
            } else {
                postDelayed(this, 1000);
            }
        }
    };
    /**
     * Ticks every 100ms during the last hour. Hours are not shown, so it relies on
     * setCountDownText starting it only when less than an hour is left.
     */
    private Runnable mCountDownRunnable3 = new Runnable() {
        @Override
        public final void run() {
            mCountDownBuilder.delete(0, mCountDownBuilder.length());
            mCountDownBuilder.append("距结束\n");
            long countDownTime = mCountDownTime;
            StringBuilder sb = mCountDownBuilder;
            if (sb != null) {
                // Worked example: 125,300 ms gives tenths 300 / 100 = 3, seconds 125 % 60 = 5 and
                // minutes 2, shown as 02:05.3.
                int millisecond = (int) (countDownTime % 1000 / 100);
                int second = (int) (countDownTime / 1000 % 60);
                int minute = (int) (countDownTime / 1000 / 60 % 60);
                String minuteS = minute < 10 ? "0" + minute + ":" : minute + ":";
                String secondS = second < 10 ? "0" + second + "." : second + ".";
                sb.append(minuteS)
                        .append(secondS)
                        .append(millisecond);
            }
            mForeNoticeTimeTv.setText(mCountDownBuilder);

            mCountDownTime = mCountDownTime - 100;
            // On reaching zero it clears the text, reports status 15 and hides the banner. It does
            // not repost, so the ticking stops.
            if (mCountDownTime <= 0) {
                mForeNoticeTimeTv.setText("");
                if (mStatusCallback != null) {
                    mStatusCallback.statusChange(15);
                }
                setVisibility(GONE);
                removeCallbacks(this);
            } else {
                postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Removes any pending tick before detaching, so no runnable keeps updating this view after
        // it leaves the window.
        stopHandler();
        super.onDetachedFromWindow();
    }

    public void setData(GoodsDetail detail) {
        // A null detail or a missing foreshow price hides the view. The branch that fills the view
        // never sets it visible.
        if (detail == null) {
            setVisibility(GONE);
        } else {
            GoodsForeshowPrice foreshowPrice = detail.getGoodsForeshowPrice();
            if (foreshowPrice == null) {
                setVisibility(GONE);
            } else {
                mStartTime = foreshowPrice.getStartTime();
                mEndTime = foreshowPrice.endTime;
                mCountDownBuilder = new StringBuilder();
                mGoodsForeshowPrice = foreshowPrice;

                mIsFactoryGoods = detail.getFactoryStoreGoods() != null;
                // 开始处理样式
                String bgUrl = mEndTime != 0 ? foreshowPrice.bgImgUrl : foreshowPrice.bgImageUrl;
                if (StringUtils.isNotBlank(bgUrl)) {
                    ImageLoader.load(new ImageRequest(mBgView, bgUrl), DimenUtils.getScreenWidth(), DensityUtils.dpToPx(55));
                    // Puts the focus point at the top-left, so if the image is cropped its
                    // top-left corner stays in view.
                    mBgView.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));
                } else if (mIsFactoryGoods) {
                    mBgView.setBackgroundResource(R.color.hh);
                } else {
                    mBgView.setBackgroundResource(R.color.l6);
                }

                if (StringUtils.isNotBlank(foreshowPrice.limitText)) {
                    mLimitTv.setVisibility(VISIBLE);
                    mLimitTv.setText(foreshowPrice.limitText);
                } else {
                    mLimitTv.setVisibility(GONE);
                }

                if (StringUtils.isNotBlank(foreshowPrice.startTimeText)) {
                    // Shows the start-time text for now. The countdown posted at the end of this
                    // method writes over it on its first tick.
                    mForeNoticeTimeTv.setText(foreshowPrice.startTimeText);
                }

                // Clears earlier children so that calling setData again does not stack price rows
                // or text items.
                mTextContainer.removeAllViews();
                if (StringUtils.isNotBlank(foreshowPrice.getPrice())) {
                    View priceLayout = LayoutInflater.from(getContext()).inflate(R.layout.v2, null, false);
                    TextView pricePrefix = (TextView) priceLayout.findViewById(R.id.bok);
                    TextView priceTv = (TextView) priceLayout.findViewById(R.id.bol);
                    TextView priceSuffix = (TextView) priceLayout.findViewById(R.id.bom);
                    // The price alone is drawn at 18dp. If either a prefix or a suffix is present,
                    // all three parts are drawn at 15dp.
                    if (StringUtils.isBlank(foreshowPrice.pricePrefix) &&
                            StringUtils.isBlank(foreshowPrice.priceSuffix)) {
                        priceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    } else {
                        pricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        priceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        priceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    }

                    if (StringUtils.isNotBlank(foreshowPrice.pricePrefix)) {
                        pricePrefix.setVisibility(VISIBLE);
                        pricePrefix.setText(foreshowPrice.pricePrefix);
                    } else {
                        pricePrefix.setVisibility(GONE);
                    }

                    priceTv.setText(foreshowPrice.getPrice());

                    if (StringUtils.isNotBlank(foreshowPrice.priceSuffix)) {
                        priceSuffix.setVisibility(VISIBLE);
                        priceSuffix.setText(foreshowPrice.priceSuffix);
                    } else {
                        priceSuffix.setVisibility(GONE);
                    }

                    mTextContainer.addView(priceLayout);
                    // When there is a price, every list item goes into one flow row of 12dp
                    // normal-weight labels, spaced 10dp apart, below the price.
                    if (CollectionUtils.isNotEmpty(foreshowPrice.getForeshowList())) {
                        int size = foreshowPrice.getForeshowList().size();
                        FlowHorizontalLayout flowLayout = new FlowHorizontalLayout(getContext());
                        flowLayout.setLineNums(1);
                        flowLayout.setLandscapeSpacing(DensityUtils.dp2px(10));
                        for (int i = 0; i < size; ++i) {
                            String text = foreshowPrice.getForeshowList().get(i);
                            TextView textView = (TextView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.v3, null, false);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            textView.setText(text);
                            flowLayout.addView(textView);
                        }
                        mTextContainer.addView(flowLayout);
                    }
                } else if (CollectionUtils.isNotEmpty(foreshowPrice.getForeshowList())) {
                    int size = foreshowPrice.getForeshowList().size();
                    if (size == 1) {
                        String text = foreshowPrice.getForeshowList().get(0);
                        TextView textView = (TextView) LayoutInflater.from(getContext())
                                .inflate(R.layout.v3, null, false);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView.setText(text);
                        mTextContainer.addView(textView);
                    } else if (size >= 2) {
                        String text0 = foreshowPrice.getForeshowList().get(0);
                        TextView textView0 = (TextView) LayoutInflater.from(getContext())
                                .inflate(R.layout.v3, null, false);
                        textView0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        textView0.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView0.setText(text0);
                        mTextContainer.addView(textView0);

                        FlowHorizontalLayout flowLayout = new FlowHorizontalLayout(getContext());
                        flowLayout.setLineNums(1);
                        flowLayout.setLandscapeSpacing(DensityUtils.dp2px(10));
                        for (int i = 1; i < size; ++i) {
                            String text = foreshowPrice.getForeshowList().get(i);
                            TextView textView = (TextView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.v3, null, false);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            textView.setText(text);
                            flowLayout.addView(textView);
                        }
                        mTextContainer.addView(flowLayout);
                    }
                }


                // The banner is clickable only when there is a link. The arrow becomes INVISIBLE
                // rather than GONE, so it still takes up its space.
                if (StringUtils.isNotBlank(foreshowPrice.getLinkUrl())) {
                    setOnClickListener(this);
                    mArrowIv.setVisibility(VISIBLE);
                } else {
                    setOnClickListener(null);
                    mArrowIv.setVisibility(INVISIBLE);
                }

                setCountDownText();
            }
        }
    }

    private void setCountDownText() {
        // Adds the server offset so the countdown follows server time, not the device clock.
        long currentTimeMills = System.currentTimeMillis() +
                AppConfig.getInstance().serverTimeOffset;
        if (currentTimeMills < mEndTime) {
            if (StringUtils.isNotBlank(mGoodsForeshowPrice.ptTagUrl)) {
                ImageLoader.loadBitmap(mGoodsForeshowPrice.ptTagUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        ViewGroup.LayoutParams layoutParams = mForeNoticeImageView.getLayoutParams();
                        layoutParams.height = DensityUtils.dp2px(55);
                        // Keeps the bitmap's aspect ratio at the fixed height. For example, a
                        // 200×100 bitmap gets a width of twice the height.
                        layoutParams.width = layoutParams.height * bitmap.getWidth() / bitmap.getHeight();
                        mForeNoticeImageView.setLayoutParams(layoutParams);
                        mForeNoticeImageView.setImageBitmap(bitmap);
                    }
                });
                // The tag view is made visible at once, before the bitmap arrives. It gets its
                // size and image in onLoadSuccess.
                mForeNoticeImageView.setVisibility(VISIBLE);
            } else {
                mForeNoticeImageView.setVisibility(GONE);
            }
            mCountDownTime = mEndTime - currentTimeMills;
            // Example: 30 minutes left starts the 100ms runnable, and 2 hours left starts the
            // per-second one. Both paths stop any pending runnable first, so only one is ever
            // posted.
            if (mCountDownTime - 1000 * 60 * 60 < 0) {
                stopHandler();
                post(mCountDownRunnable3);
            } else {
                stopHandler();
                post(mCountDownRunnable2);
            }
        } else {
            // If the end time has already passed, the banner hides and reports status 15 right
            // away, without posting any runnable.
            setVisibility(GONE);
            if (mStatusCallback != null) {
                mStatusCallback.statusChange(15);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Router.with(getContext()).url(mGoodsForeshowPrice.getLinkUrl()).start();
        // Casts the context to GoodsDetailActivity, so this view must be created with that
        // activity as its context.
        GoodsDetailDotTracker.trackForeshowClick(((GoodsDetailActivity) getContext()).mGoodsDetailDotBuilder, mGoodsForeshowPrice);
    }

    public void setStatusCallback(GoodsDetailStatusCallback statusCallback) {
        mStatusCallback = statusCallback;
    }

    /**
     * Public, so the host can stop the countdown without detaching the view. setCountDownText also
     * calls it before each switch.
     */
    public void stopHandler() {
        removeCallbacks(mCountDownRunnable2);
        removeCallbacks(mCountDownRunnable3);
    }
}
