/*
 * Shows a product page's time-limited sale banner and keeps it in step with the clock. setData
 * stores the promotion, its start and end times and its link, then calls setCountDownText, which
 * compares server-adjusted time with those bounds, picks a status code (7 before start, 8 within
 * the last hour before start, 9 running, 10 ended), fills either the preview or the running layout
 * and schedules one of two Runnables. Those Runnables share mCountDownTime and mStatus with it,
 * tick on the view's message queue and call setCountDownText again when their span runs out. Each
 * pass reports the status to an optional callback, and stopHandler cancels both timers.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import config.AppConfig;
import com.quanoto.base.ui.image.RoundRectDrawable;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsTimeSalePromotions;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

public class GoodsDetailTimeSaleViewNew extends GoodsDetailTimeSaleView {
    private static final String TAG = GoodsDetailTimeSaleViewNew.class.getSimpleName();

    /**
     * Milliseconds in a day; a running sale with more than this left shows its end date instead of
     * a ticking timer.
     */
    private static final long ONE_DAY = 24L * 60L * 60L * 1000L;
    /**
     * Milliseconds in an hour; the boundary between the per-second countdown and the
     * tenth-of-a-second countdown.
     */
    public static final long ONE_HOUR = 60L * 60L * 1000L;

    private ImageView mArrow;
    private TextView mTimeTv;
    private LinearLayout mTimeSpecific;
    private TextView mTimeHour;
    private TextView mTimeMinute;
    private TextView mTimeSecond;
    private TextView mTitleTv;
    private TextView mPriceSuffix;
    private LinearLayout mTagLayout;

    private String mGoUrl;
    private GoodsTimeSalePromotions mTimeSalePromotions;
    private GoodsDetailStatusCallback mStatusCallback;
    private long mStartTime;
    private long mEndTime;
    /**
     * Milliseconds left in the current countdown span, written by setCountDownText and decremented
     * by whichever Runnable is posted.
     */
    private long mCountDownTime;
    /**
     * Status codes used here: 7 preview with an hour or more left, 8 preview under an hour, 9
     * running, 10 ended.
     */
    private int mStatus;
    private boolean mIsFactoryGoods;

    private LinearLayout mPreviewContainer;
    private TextView mPreviewTitlePrefixTv;
    private TextView mPreviewTitleTv;
    private TextView mPreviewTitleSuffixTv;
    private LinearLayout mIngContainer;
    private GoodsDetail mGoodsDetail;

    public GoodsDetailTimeSaleViewNew(Context context) {
        this(context, null);
    }

    public GoodsDetailTimeSaleViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTimeSaleViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewNew();
    }

    /**
     * Builds the child views once after the superclass constructor; the view has a fixed 55dp
     * height and 15dp side padding.
     */
    private void initViewNew() {
        inflate(getContext(), R.layout.goods_detail_time_sale_view_new, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(55)));
        setPadding(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), 0);
        //预热中
        mPreviewContainer = (LinearLayout) findViewById(R.id.timesale_preview_container);
        mPreviewTitlePrefixTv = (TextView) findViewById(R.id.preview_title_prefix_tv);
        mPreviewTitleTv = (TextView) findViewById(R.id.preview_title_tv);
        mPreviewTitleSuffixTv = (TextView) findViewById(R.id.preview_title_suffix);

        //进行中
        mIngContainer = (LinearLayout) findViewById(R.id.timesale_ing_container);
        mTitleTv = (TextView) findViewById(R.id.activity_price_title);
        mPriceSuffix = (TextView) findViewById(R.id.activity_price_suffix);
        mTagLayout = (LinearLayout) findViewById(R.id.timesale_tag_layout);
        mTimeTv = (TextView) findViewById(R.id.timesale_time);
        mTimeSpecific = (LinearLayout) findViewById(R.id.timesale_time_specific);
        mTimeHour = (TextView) findViewById(R.id.timesale_time_hour);
        mTimeMinute = (TextView) findViewById(R.id.timesale_time_minute);
        mTimeSecond = (TextView) findViewById(R.id.timesale_time_second);
        mArrow = (ImageView) findViewById(R.id.timesale_arrow);
    }

    /**
     * Left empty; all child lookup happens in initViewNew.
     */
    @Override
    protected void initView() {
    }

    /**
     * The click listener is only set when the link is non-empty, so mGoUrl and mGoodsDetail are
     * already filled here; the context must be a GoodsDetailActivity or the cast throws.
     */
    @Override
    public void onClick(View v) {
        BaseDotBuilder.jumpDot(new DotParamsCallback() {
            @Override
            public final void fillJumpParams(Map<String, String> map) {
                map.put("nextUrl", mGoUrl);
                map.put("nextId", mGoUrl);
                map.put("ID", "" + mGoodsDetail.getGoodsId());
                map.put("nextType", "h5Page");
                map.put("zone", "限时购");
                // Merged last, so any page-wide attribute with the same key replaces the values
                // put above.
                map.putAll(((GoodsDetailActivity) getContext()).mGoodsDetailDotBuilder.goodsdetailCommAttributeMap);
            }
        });
        ActivityUtils.startActivityByUrl(getContext(), mGoUrl);
    }

    /**
     * Needs mTimeSalePromotions set by setData; with a null promotion every branch that reads it
     * would throw.
     */
    @Override
    protected void setCountDownText() {
        long now;
        // Shifted by the configured server offset so it is compared on the same clock as the
        // promotion's start and end times.
        now = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
        //确定时间拼接规则，分情况得到不同状态，根据不同状态控制不同视图展示
        if (mStartTime > now) {
            //预热中
            mStatus = 7;
        } else if (now >= mStartTime && now < mEndTime) {
            //进行中
            mStatus = 9;
        } else if (now >= mEndTime) {
            //已经结束
            mStatus = 10;
        }
        // Passed to TimeUtils2.formatDayRelative together with the three patterns in the array
        // below.
        String[] tagText = {"今日", "明日"};
        String[] format = {"HH:mm", "HH:mm", "M月d日\nHH:mm"};
        //预热中
        if (mStatus == 7) {
            mPreviewContainer.setVisibility(VISIBLE);
            mIngContainer.setVisibility(GONE);
            if (StringUtils.isNotEmpty(mTimeSalePromotions.titlePrefix)) {
                mPreviewTitlePrefixTv.setVisibility(VISIBLE);
                mPreviewTitlePrefixTv.setText(mTimeSalePromotions.titlePrefix);
            } else {
                mPreviewTitlePrefixTv.setVisibility(GONE);
            }
            if (StringUtils.isNotEmpty(mTimeSalePromotions.getTitle())) {
                mPreviewTitleTv.setVisibility(VISIBLE);
                mPreviewTitleTv.setText(mTimeSalePromotions.getTitle());
            } else {
                mPreviewTitleTv.setVisibility(GONE);
            }
            if (StringUtils.isNotEmpty(mTimeSalePromotions.priceSuffix)) {
                mPreviewTitleSuffixTv.setVisibility(VISIBLE);
                mPreviewTitleSuffixTv.setText(mTimeSalePromotions.priceSuffix);
            } else {
                mPreviewTitleSuffixTv.setVisibility(GONE);
            }
            //确定倒计时时间
            mCountDownTime = mStartTime - now;
            // Example: start in 3 hours gives mComparison of 2 hours, so the else branch shows the
            // start text and waits 2 hours before ticking.
            long mComparison = mCountDownTime - ONE_HOUR;
            if (mComparison < 0) {
                //只有毫秒显示
                removeCallbacks(mCountDownRunnable2);
                // Posted rather than run directly, so mStatus is already 8 when the first tick
                // runs.
                post(mCountDownRunnable2);
                mStatus = 8;
            } else {
                //开始倒计时
                String tt = TimeUtils2.formatDayRelative(mStartTime,
                        tagText,
                        format, "开抢");
                mTimeSpecific.setVisibility(View.GONE);
                mTimeTv.setText(tt);
                //确定什么时候进行倒计时
                mCountDownTime = ONE_HOUR;
                removeCallbacks(mCountDownRunnable2);
                postDelayed(mCountDownRunnable2, mComparison);
            }
            // Also colors the three timer boxes, which the delayed Runnable shows later.
            if (mIsFactoryGoods) {
                setBackgroundResource(R.color.factory_time_sale_preview_bg_color);
                RoundRectDrawable rt = new RoundRectDrawable(DensityUtils.convertDpToPx(10f),
                        ColorUtils.getColor(R.color.factory_time_sale_preview_time_bg_color), 0, 0);
                mTimeHour.setBackground(rt);
                mTimeMinute.setBackground(rt);
                mTimeSecond.setBackground(rt);
            } else {
                setBackgroundResource(R.color.normal_time_sale_preview_bg_color);
                RoundRectDrawable rt = new RoundRectDrawable(DensityUtils.convertDpToPx(10f),
                        ColorUtils.getColor(R.color.normal_time_sale_preview_time_bg_color), 0, 0);
                mTimeHour.setBackground(rt);
                mTimeMinute.setBackground(rt);
                mTimeSecond.setBackground(rt);
            }
        } else if (mStatus == 9) {
            //进行中
            //显示各类
            mPreviewContainer.setVisibility(GONE);
            mIngContainer.setVisibility(VISIBLE);
            mTitleTv.setText(mTimeSalePromotions.getPriceStr());
            // Promotion type 0 gets the larger price text and, below, the extra executeAction
            // callback.
            if (mTimeSalePromotions.getPromotionType() == 0) {
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                mPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            } else {
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            if (StringUtils.isNotEmpty(mTimeSalePromotions.priceSuffix)) {
                mPriceSuffix.setVisibility(VISIBLE);
                mPriceSuffix.setText(mTimeSalePromotions.priceSuffix);
            } else {
                mPriceSuffix.setVisibility(GONE);
            }
            // mStatus is already 9 here, so setTags picks the normal or factory colors, not the
            // ended ones.
            setTags();
            //状态回调
            if (mStatusCallback != null && mTimeSalePromotions.getPromotionType() == 0) {
                mStatusCallback.executeAction(2);
            }
            //背景色调整
            if (mIsFactoryGoods) {
                setBackgroundResource(R.color.factory_goods_text_color);
                RoundRectDrawable rt = new RoundRectDrawable(DensityUtils.convertDpToPx(10f),
                        ColorUtils.getColor(R.color.factory_time_sale_time_bg_color), 0, 0);
                mTimeHour.setBackground(rt);
                mTimeMinute.setBackground(rt);
                mTimeSecond.setBackground(rt);
            } else {
                setBackgroundResource(R.color.normal_goods_text_color);
                RoundRectDrawable rt = new RoundRectDrawable(DensityUtils.convertDpToPx(10f),
                        ColorUtils.getColor(R.color.normal_time_sale_time_bg_color), 0, 0);
                mTimeHour.setBackground(rt);
                mTimeMinute.setBackground(rt);
                mTimeSecond.setBackground(rt);
            }
            mCountDownTime = mEndTime - now;
            // Example: 30 hours left gives mComparison of 6 hours, so the end date is shown and
            // the per-second timer starts in 6 hours with 24 hours preset.
            long mComparison = mCountDownTime - ONE_DAY;
            if (mComparison < 0) {
                //展示时分秒,进入倒计时
                long mComparison2 = mCountDownTime - ONE_HOUR;
                if (mComparison2 < 0) {
                    // Both Runnables are removed before posting so no two chains tick at once and
                    // decrement mCountDownTime twice as fast.
                    removeCallbacks(mCountDownRunnable);
                    removeCallbacks(mCountDownRunnable2);
                    post(mCountDownRunnable2);
                } else {
                    removeCallbacks(mCountDownRunnable2);
                    removeCallbacks(mCountDownRunnable);
                    post(mCountDownRunnable);
                }
            } else {
                //规定展示方式和倒计时时间
                String[] tt2 = {"HH:mm", "M月d日\nHH:mm", "M月d日\nHH:mm"};
                String mTimeText = TimeUtils2.formatDayRelative(mEndTime,
                        null, tt2, "结束");
                mTimeSpecific.setVisibility(View.GONE);
                mTimeTv.setText(mTimeText);
                mCountDownTime = ONE_DAY;
                removeCallbacks(mCountDownRunnable);
                // Removing only this Runnable is enough because the tenth-of-a-second one is never
                // scheduled for more than an hour.
                postDelayed(mCountDownRunnable, mComparison);
            }
        } else if (mStatus == 10) {
            mPreviewContainer.setVisibility(GONE);
            mIngContainer.setVisibility(VISIBLE);
            mTitleTv.setText(mTimeSalePromotions.getPriceStr());
            if (mTimeSalePromotions.getPromotionType() == 0) {
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                mPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            } else {
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            if (StringUtils.isNotEmpty(mTimeSalePromotions.priceSuffix)) {
                mPriceSuffix.setVisibility(VISIBLE);
                mPriceSuffix.setText(mTimeSalePromotions.priceSuffix);
            } else {
                mPriceSuffix.setVisibility(GONE);
            }
            //执行tag
            setTags();
            mTimeSpecific.setVisibility(GONE);
            mTimeTv.setText("已结束");
            //背景色调整
            setBackgroundResource(R.color.time_sale_end_color);
            //不用再进行倒计时
            removeCallbacks(mCountDownRunnable);
            removeCallbacks(mCountDownRunnable2);
        }
        // Receives the status as last set above, which can be 8 after a short preview.
        if (mStatusCallback != null) {
            mStatusCallback.statusChange(mStatus);
        }
    }

    /**
     * Per-second countdown: shows the remaining time split by TimeUtils2.splitSecondsParts and
     * reposts itself every second.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStatus == 8) {
                //预热中
                mTimeTv.setText("距开抢");
            } else if (mStatus == 9) {
                mTimeTv.setText("距结束");
            }
            if (mTimeSpecific.getVisibility() != VISIBLE) {
                mTimeSpecific.setVisibility(VISIBLE);
            }
            String[] timeStr = TimeUtils2.splitSecondsParts(mCountDownTime);
            mTimeHour.setText(timeStr[0]);
            mTimeMinute.setText(timeStr[1]);
            mTimeSecond.setText(timeStr[2]);
            mCountDownTime = mCountDownTime - 1000L;
            // At one hour or less, control returns to setCountDownText, which derives the status
            // afresh from the clock and, with under an hour left, starts the tenth-of-a-second
            // Runnable.
            if (mCountDownTime <= ONE_HOUR) {
                mTimeTv.setText("");
                if (mStatus == 8) {
                    //预热中
                    mStatus = 9;
                } else if (mStatus == 9) {
                    mStatus = 10;
                    //中止自身
                    removeCallbacks(this);
                }
                //更改时间显示
                setCountDownText();
                return;
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    /**
     * Fine-grained countdown that reposts itself every 100 ms and shows whole minutes, seconds
     * within the minute and tenths of a second.
     */
    private Runnable mCountDownRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (mStatus == 7 || mStatus == 8) {
                //预热中
                mTimeTv.setText("距开抢");
            } else if (mStatus == 9) {
                mTimeTv.setText("距结束");
            }
            if (mTimeSpecific.getVisibility() != VISIBLE) {
                mTimeSpecific.setVisibility(VISIBLE);
            }
            String[] str = new String[3];
            long mMiliSecond = mCountDownTime;
            // Example: 3,725,400 ms left gives tenths 4, seconds 3725 % 60 = 5 and minutes 3725 /
            // 60 = 62, shown as "62", "05", "4".
            int mm = (int) ((mMiliSecond % 1000) / 100);
            int ss = (int) ((mMiliSecond / 1000) % 60);
            int hh = (int) (mMiliSecond / 1000 / 60);
            str[0] = "" + (hh < 10 ? "0" + hh : hh);
            str[1] = "" + (ss < 10 ? "0" + ss : ss);
            str[2] = "" + (mm);
            mTimeHour.setText(str[0]);
            mTimeMinute.setText(str[1]);
            mTimeSecond.setText(str[2]);
            mCountDownTime = mCountDownTime - 100L;
            // When the span reaches zero, setCountDownText recomputes the status from the clock
            // and shows the running or ended layout.
            if (mCountDownTime <= 0) {
                mTimeTv.setText("");
                if (mStatus == 8) {
                    //预热中
                    mStatus = 9;
                } else if (mStatus == 9) {
                    mStatus = 10;
                    //中止自身
                    removeCallbacks(this);
                }
                setCountDownText();
            } else {
                postDelayed(this, 100);
            }
        }
    };

    /**
     * A null detail or a missing promotion hides the view and cancels both timers, so no tick
     * touches stale data.
     */
    @Override
    public void setData(GoodsDetail detail) {
        if (detail == null) {
            stopHandler();
            setVisibility(GONE);
            return;
        }
        GoodsTimeSalePromotions goodsTimeSalePromotions = detail.getTimeSalePromotions();
        if (goodsTimeSalePromotions == null) {
            stopHandler();
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            mGoodsDetail = detail;
            mTimeSalePromotions = goodsTimeSalePromotions;
            // Chooses the factory-store color scheme in setCountDownText and setTags.
            mIsFactoryGoods = ObjectUtils.isTrue(detail.getFactoryStoreGoods());
            mGoUrl = goodsTimeSalePromotions.getLink();
            // Arrow and click handling appear only when there is a link to open.
            if (StringUtils.isNotEmpty(mGoUrl)) {
                mArrow.setVisibility(VISIBLE);
                setOnClickListener(this);
            } else {
                mArrow.setVisibility(GONE);
                setOnClickListener(null);
            }
            mStartTime = goodsTimeSalePromotions.getStartTime();
            mEndTime = goodsTimeSalePromotions.getEndTime();
            //确定时间是否显示
            setCountDownText();
        }

    }

    @Override
    public void setStatusCallback(GoodsDetailStatusCallback cb) {
        mStatusCallback = cb;
    }

    /**
     * Rebuilds the tag row from scratch on each call, so repeated status changes never duplicate
     * tags.
     */
    @Override
    protected void setTags() {
        if (mTimeSalePromotions == null) {
            return;
        }
        mTagLayout.removeAllViews();
        // Leaves the tag row empty when there are no tags.
        if (CollectionUtils.isEmpty(mTimeSalePromotions.getCurrentPriceTags())) {
            return;
        }
        int tagBackgroundColor = R.color.normal_price_tag_bg_color;
        int textColor = R.color.normal_goods_text_color;
        // The ended colors take priority over the factory scheme.
        if (mStatus == 10) {
            //已结束--不论限时购还是非限时购都需要特殊处理
            tagBackgroundColor = R.color.time_sale_end_tag_color;
            textColor = R.color.time_sale_end_color;
        } else {
            if (mIsFactoryGoods) {
                tagBackgroundColor = R.color.factory_price_tag_bg_color;
                textColor = R.color.factory_goods_text_color;
            }
        }
        int size = mTimeSalePromotions.getCurrentPriceTags().size();
        for (int i = 0; i < size; i++) {
            TextView textTagView = new TextView(getContext());
            // Each tag is 15dp high with a 5dp left gap, 8dp rounded corners, 5dp side padding and
            // 11dp text.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.convertDpToPx(15f));
            lp.setMargins(DensityUtils.convertDpToPx(5f), 0, 0, 0);
            textTagView.setBackground(new RoundRectDrawable(DensityUtils.convertDpToPx(8f),
                    ColorUtils.getColor(tagBackgroundColor), 0, 0));
            textTagView.setTextColor(ColorUtils.getColor(textColor));
            textTagView.setGravity(Gravity.CENTER_VERTICAL);
            textTagView.setPadding(DensityUtils.convertDpToPx(5f), 0, DensityUtils.convertDpToPx(5f), 0);
            textTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textTagView.setLayoutParams(lp);
            textTagView.setText(mTimeSalePromotions.getCurrentPriceTags().get(i));
            mTagLayout.addView(textTagView);
        }
    }

    @Override
    public void stopHandler() {
        removeCallbacks(mCountDownRunnable);
        removeCallbacks(mCountDownRunnable2);
    }
}
