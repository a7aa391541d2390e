/*
 * Shows the deposit pre-sale bar on the goods detail page: a background image or default gradient,
 * the price title, hand price and suffix, price tags, benefit texts and an end-time countdown.
 * setData fills each part from the detail's deposit data or hides the bar, and it starts the
 * countdown through the shared CountDownManager and a local Handler, both of which
 * removeAllCallbacks cancels. An activity lifecycle listener rebinds the last detail on resume and
 * cancels timers on pause. The overridden setVisibility collapses the row height to 0 when hidden
 * and restores 55dp otherwise.
 */
package com.quanoto.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import config.AppConfig;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import app.util.TimeUtils2;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.R;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.lifecycle.ActivityLifecycleMonitor;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.goodsdetail.widget.CountDownManager;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.PropertyAction;
import com.quanoto.modules.track.TrackHelper;

public class GoodsDetailDepositView424 extends RelativeLayout {
    // bg_iv
    private QuanotoImageView mBgView;
    // deposit_price_desc
    private TextView mDepositPriceDesc;
    // deposit_total_price
    private TextView mDepositTotalPrice;
    // deposit_total_price_suffix
    private TextView mDepositTotalPriceSuffix;
    // price_tags
    private FlowHorizontalLayout mPriceTagsGroup;
    // benefit_tags
    private FlowHorizontalLayout mBenefitTags;
    // deposit_time
    private TextView mDepositTime;
    // deposit_time_specific
    protected LinearLayout mTimeSpecific;
    // deposit_time_hour
    protected TextView mTimeHour;
    // deposit_time_minute
    protected TextView mTimeMinute;
    // deposit_time_second
    protected TextView mTimeSecond;

    /**
     * Holds only the delayed start of a countdown whose end falls on a later day;
     * removeAllCallbacks clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * End time in milliseconds, compared in setCountDownText with the local clock plus the server
     * offset.
     */
    private long mDepositEndTime;
    private boolean mFrom424;
    /**
     * Last detail passed to setData, rebound on each resume.
     */
    private GoodsDetail mGoodsDetail;
    private StringBuilder mBuilder = new StringBuilder();
    /**
     * Optional; told when a countdown task finishes.
     */
    private GoodsDetailStatusCallback mStatusCallback;

    public GoodsDetailDepositView424(Context context) {
        this(context, null);
    }

    public GoodsDetailDepositView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDepositView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resume rebinds the stored detail and flag even when the bar is hidden, and a null or
        // deposit-less detail simply hides it again.
        ActivityLifecycleMonitor.bind(this, new ActivityLifecycleMonitor.ActivityLifecycleListener() {
            @Override
            public final void onActivityResumed(Activity activity) {
                setData(mGoodsDetail, mFrom424);
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                removeAllCallbacks();
            }
        });
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.goodsdetail_deposit_sale_view424, this);
        // Full width and 55dp high as a RecyclerView row; setVisibility needs these params to
        // exist and uses the same height.
        setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtils.dpToPx(55)));
        mBgView = (QuanotoImageView) findViewById(R.id.bg_iv);
        mDepositPriceDesc = (TextView) findViewById(R.id.deposit_price_desc);
        mDepositTotalPrice = (TextView) findViewById(R.id.deposit_total_price);
        mDepositTotalPriceSuffix = (TextView) findViewById(R.id.deposit_total_price_suffix);
        mPriceTagsGroup = (FlowHorizontalLayout) findViewById(R.id.price_tags);
        mBenefitTags = (FlowHorizontalLayout) findViewById(R.id.benefit_tags);
        mDepositTime = (TextView) findViewById(R.id.deposit_time);
        mTimeSpecific = (LinearLayout) findViewById(R.id.deposit_time_specific);
        mTimeHour = (TextView) findViewById(R.id.deposit_time_hour);
        mTimeMinute = (TextView) findViewById(R.id.deposit_time_minute);
        mTimeSecond = (TextView) findViewById(R.id.deposit_time_second);
    }

    public void setStatusCallback(GoodsDetailStatusCallback callback) {
        mStatusCallback = callback;
    }

    public void setData(GoodsDetail goodsDetail, boolean from424) {
        // Timers from the previous bind must be cleared before new ones are queued,
        // otherwise several countdowns would update the same text views. The detail is kept even
        // without a deposit, so a resume doesn't rebind an older one.
        removeAllCallbacks();
        mGoodsDetail = goodsDetail;
        if (goodsDetail == null) {
            setVisibility(GONE);
        } else {
            final DepositPreSale depositPreSale = goodsDetail.depositPreSale;
            if (depositPreSale == null) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // The flag is only updated when a deposit is shown.
                mFrom424 = from424;
                // depositBgImg
                if (StringUtils.isNotBlank(depositPreSale.depositBgImg)) {
                    // The image is requested at screen width by the 55dp bar height.
                    ImageLoader.load(new ImageRequest(mBgView, depositPreSale.depositBgImg), DensityUtils.getScreenWidth(), DensityUtils.dpToPx(55));
                } else {
                    // Without an image, the view's own background becomes a two-color gradient.
                    setBackground(ColorUtils.createGradientDrawable(new int[]{0xFFFF5C84, 0xFFFF4A4A}, 0));
                }
                // priceTitle
                if (StringUtils.isNotBlank(depositPreSale.priceTitle)) {
                    mDepositPriceDesc.setVisibility(VISIBLE);
                    mDepositPriceDesc.setText(depositPreSale.priceTitle);
                } else {
                    mDepositPriceDesc.setVisibility(GONE);
                }
                // handPrice
                mDepositTotalPrice.setText(depositPreSale.handPrice);
                // handPriceSuffix
                if (StringUtils.isNotBlank(depositPreSale.handPriceSuffix)) {
                    mDepositTotalPriceSuffix.setVisibility(VISIBLE);
                    mDepositTotalPriceSuffix.setText(depositPreSale.handPriceSuffix);
                } else {
                    mDepositTotalPriceSuffix.setVisibility(GONE);
                }
                // A one-element array lets the anonymous callback replace the default tag color,
                // since a local captured there must be effectively final. With no background
                // image, or when the load fails, tags keep the default.
                final Integer[] tagColors = {0xffff0000};
                if (StringUtils.isNotBlank(depositPreSale.depositBgImg)) {
                    // set tag color
                    ImageLoader.loadBitmap(depositPreSale.depositBgImg, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public final void onSuccess(Bitmap bitmap) {
                            if (bitmap != null) {
                                tagColors[0] = ColorUtils.getPixelColor(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                addTag(depositPreSale, tagColors);
                            }
                        }

                        @Override
                        public final void onFailure() {
                            addTag(depositPreSale, tagColors);
                        }
                    });
                } else {
                    addTag(depositPreSale, tagColors);
                }
                // benefitList
                mBenefitTags.removeAllViews();
                if (CollectionUtils.isNotEmpty(depositPreSale.benefitList)) {
                    // Each benefit becomes a white 12dp label parsed as HTML, and each one after
                    // the first is prefixed with a full-width comma, so the list a, b, c reads
                    // a，b，c across the flow layout.
                    for (int i = 0; i < depositPreSale.benefitList.size(); i++) {
                        TextView textView = new TextView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.floatDpToPx(15.0F));
                        textView.setTextColor(Color.WHITE);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        textView.setLayoutParams(layoutParams);
                        String temp = depositPreSale.benefitList.get(i);
                        if (i != 0) temp = "，" + temp;
                        textView.setText(Html.fromHtml(temp));
                        mBenefitTags.addView(textView);
                    }
                }
                // The row shows only when at least one benefit label was added.
                if (mBenefitTags.getChildCount() > 0) {
                    mBenefitTags.setVisibility(VISIBLE);
                } else {
                    mBenefitTags.setVisibility(GONE);
                }
                // The end time must be stored before setCountDownText, which picks between a live
                // countdown, a dated end text or hiding the bar.
                mDepositEndTime = depositPreSale.getDepositEndTime();
                setCountDownText();
                // This page track is sent on every bind that shows a deposit, rebinds on resume
                // included.
                TrackHelper.trackAction(getContext(), new PropertyAction().startBuild().buildActionType("page").buildID(String.valueOf(goodsDetail.goodsId)).buildExtKey("isPrepayReduction", String.valueOf(depositPreSale.getDeductionPriceDesc())).buildExtKey("isPrepay", "1").commit());
            }
        }
    }

    /**
     * Rebuilds the price tag row: a white rounded pill in the given color for each price tag, then
     * one plain white label for the combined description. The group is cleared first, so calling
     * it again replaces the tags rather than appending.
     */
    private void addTag(DepositPreSale depositPreSale, Integer[] tagColors) {
        // priceTags
        mPriceTagsGroup.removeAllViews();
        mPriceTagsGroup.setPortraitGravity(2);
        if (CollectionUtils.isNotEmpty(depositPreSale.priceTags)) {
            for (int i = 0; i < depositPreSale.priceTags.size(); i++) {
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.floatDpToPx(15.0F));
                textView.setBackground(new RoundRectDrawable(DensityUtils.floatDpToPx(15f), Color.WHITE, 0, 0));
                textView.setTextColor(tagColors[0]);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(DensityUtils.floatDpToPx(5f), 0, DensityUtils.floatDpToPx(5f), 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                textView.setLayoutParams(layoutParams);
                textView.setText(depositPreSale.priceTags.get(i));
                mPriceTagsGroup.addView(textView);
            }
        }
        // combineDesc
        if (StringUtils.isNotBlank(depositPreSale.combineDesc)) {
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.floatDpToPx(15.0F));
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setLayoutParams(layoutParams);
            textView.setText(depositPreSale.combineDesc);
            mPriceTagsGroup.addView(textView);
        }
        // The group hides when neither price tags nor a combined description produced a view.
        if (mPriceTagsGroup.getChildCount() > 0) {
            mPriceTagsGroup.setVisibility(VISIBLE);
        } else {
            mPriceTagsGroup.setVisibility(GONE);
        }
    }

    /**
     * Chooses the countdown path. On the end's own day, a one-second task for the remaining time
     * starts at once. On an earlier day, a formatted end text shows with the digit boxes hidden,
     * and the Handler starts a task at the start of the end day that runs the rest of that day.
     * Example: the end is 10:30 tomorrow and it is now 20:00, so the delay is 4 h and the
     * countdown 10.5 h.
     */
    private void setCountDownText() {
        // A single drawable instance, rebuilt on each call, backs all three digit boxes.
        RoundRectDrawable rbd = new RoundRectDrawable(DensityUtils.floatDpToPx(10f), ColorUtils.getColor(R.color.color_CC000000), 0, 0);
        mTimeHour.setBackground(rbd);
        mTimeMinute.setBackground(rbd);
        mTimeSecond.setBackground(rbd);
        // The server offset is added to the local clock before comparing with the end time.
        long currentTime = AppConfig.get().serverTimeOffset + System.currentTimeMillis();
        if (currentTime < mDepositEndTime) {
            if (TimeUtils2.isSameDay(mDepositEndTime, currentTime)) {
                long millisUntilFinished = mDepositEndTime - currentTime;
                CountDownManager.getInstance().addTask(new DepositCountDownTask(millisUntilFinished, 1000L));
            } else {
                String[] prefixs = {"", "明日\n"};
                String[] dateFormats = {"HH:mm", "HH:mm", "yyyy.M.dd\nHH:mm"};
                String end = TimeUtils2.formatDayRelative(mDepositEndTime, prefixs, dateFormats, "结束");
                mDepositTime.setText(end);
                // The hour, minute and second boxes stay hidden until the first tick of the
                // delayed task shows them again.
                mTimeSpecific.setVisibility(GONE);
                long endDayTime = TimeUtils2.getDayStartMillis(mDepositEndTime);
                // Time from the start of the end day to the end, which is the length of the
                // delayed countdown.
                long millisUntilFinished = mDepositEndTime - endDayTime;
                // start the countdown once the end day begins
                mHandler.postDelayed(() -> {
                    CountDownManager.getInstance().addTask(new DepositCountDownTask(millisUntilFinished, 1000L));
                }, endDayTime - currentTime);
            }
        } else {
            // Once the end has passed, a task with no time left is still queued, and then the bar
            // hides.
            CountDownManager.getInstance().addTask(new DepositCountDownTask(0, 100));
            setVisibility(GONE);
        }
    }

    /**
     * Countdown task handed to CountDownManager with a fixed duration and tick interval. Its owner
     * id is the enclosing view's hash, the same key removeAllCallbacks removes, so pause and each
     * rebind cancel it.
     */
    private final class DepositCountDownTask extends CountDownManager.CountDownListener {

        private long millisInFuture;
        private long countDownInterval;

        public DepositCountDownTask(long millisInFuture, long countDownInterval) {
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        @Override
        public long getMillisInFuture() {
            return millisInFuture;
        }

        @Override
        public long getCountDownInterval() {
            return countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Visibility is only changed when needed; the later-day path hides the time views, and
            // the first tick brings them back.
            if (mDepositTime.getVisibility() != VISIBLE) {
                mDepositTime.setVisibility(VISIBLE);
            }
            if (mTimeSpecific.getVisibility() != VISIBLE) {
                mTimeSpecific.setVisibility(VISIBLE);
            }
            mBuilder.delete(0, mBuilder.length());
            // The three parts fill the hour, minute and second boxes in order, and the label is
            // reset on every tick.
            String[] counts = TimeUtils2.splitSecondsParts(millisUntilFinished);
            mDepositTime.setText("距活动结束");
            mTimeHour.setText(counts[0]);
            mTimeMinute.setText(counts[1]);
            mTimeSecond.setText(counts[2]);
        }

        @Override
        public void onFinish() {
            // Without a status callback, finishing has no effect.
            if (mStatusCallback != null) {
                mStatusCallback.statusChange(5);
            }
        }

        @Override
        public int getOwnerId() {
            return GoodsDetailDepositView424.this.hashCode();
        }
    }

    /**
     * Cancels the delayed countdown start and every CountDownManager task owned by this view's
     * hash. It runs on pause and at the start of each setData.
     */
    private void removeAllCallbacks() {
        mHandler.removeCallbacksAndMessages(null);
        CountDownManager.getInstance().remove(hashCode());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = DensityUtils.dpToPx(55);
        }
        setLayoutParams(params);
    }
}
