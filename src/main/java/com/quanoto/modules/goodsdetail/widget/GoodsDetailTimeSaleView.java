/*
 * Shows a limited-time sale banner on a goods detail page. setData stores the goods, its sale info
 * and the factory flag, attaches the click to the sale link, then calls setCountDownText, which
 * checks the server-adjusted time against the sale window. While the sale runs, it fills in the
 * price, the suffix and the tags. It then either shows the end date and delays a one-day
 * countdown, or starts a CountDownTimer at once; that timer switches from one-second to 100 ms
 * ticks in the last hour. Status changes go to the callback, and the timer is cancelled when the
 * view leaves the window.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import config.AppConfig;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.goodsdetail.model.AppLimitedTimePurchaseInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.track.SkipAction;

public class GoodsDetailTimeSaleView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = GoodsDetailTimeSaleView.class.getSimpleName();
    private LinearLayout mPreviewContainer;
    private TextView mPreviewTitlePrefixTv;
    private TextView mPreviewTitleTv;
    private TextView mPreviewTitleSuffixTv;

    private LinearLayout mIngContainer;
    private TextView mTitleTv;
    private TextView mPriceSuffix;
    private FlowHorizontalLayout mTagLayout;
    private TextView mTimeTv;
    private LinearLayout mTimeSpecific;
    private TextView mTimeHour;
    private TextView mTimeMinute;
    private TextView mTimeSecond;
    private ImageView mArrow;
    /**
     * Link from the sale info; onClick is registered only when this is not blank.
     */
    private String mGoUrl;

    /**
     * Picks between two color sets for the tags, the banner background and the time digit boxes.
     */
    private boolean mIsFactoryGoods;

    private GoodsDetailStatusCallback mStatusCallback;

    private GoodsDetail mGoodsDetail;
    private AppLimitedTimePurchaseInfo mAppLimitedTimePurchaseInfo;

    /**
     * Sale window bounds, compared with device time plus serverTimeOffset; the window includes the
     * start and excludes the end.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Most recently started timer; startCountDown replaces it on each restart, and stopHandler
     * cancels whatever it holds.
     */
    private CountDownTimer mCountDownTimer;

    public GoodsDetailTimeSaleView(Context context) {
        this(context, null);
    }

    public GoodsDetailTimeSaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTimeSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and fixes the height at 55 dp with 15 dp side padding;
     * the child lookups must come after inflate, or findViewById finds nothing.
     */
    private void initView() {
        inflate(getContext(), R.layout.we, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(55)));
        setPadding(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), 0);
        mPreviewContainer = findViewById(R.id.bs4);
        mPreviewTitlePrefixTv = findViewById(R.id.bs5);
        mPreviewTitleTv = findViewById(R.id.bs6);
        mPreviewTitleSuffixTv = findViewById(R.id.bs7);

        mIngContainer = findViewById(R.id.bs1);
        mTitleTv = findViewById(R.id.bs2);
        mPriceSuffix = findViewById(R.id.bs3);
        mTagLayout = findViewById(R.id.bse);
        mTimeTv = findViewById(R.id.bs9);
        mTimeSpecific = findViewById(R.id.bs_);
        mTimeHour = findViewById(R.id.bsa);
        mTimeMinute = findViewById(R.id.bsb);
        mTimeSecond = findViewById(R.id.bsc);
        mArrow = findViewById(R.id.bsd);
    }

    private void setCountDownText() {
        // Device time is shifted by the server offset, so the window check and the remaining time
        // follow the server clock.
        long currentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
        // Outside the window the whole view hides and status 9 is reported before any child view
        // is changed.
        if (currentTime < mStartTime || currentTime >= mEndTime) {
            setVisibility(GONE);
            if (mStatusCallback != null) {
                mStatusCallback.statusChange(9);
            }
            return;
        }

        mPreviewContainer.setVisibility(GONE);
        mIngContainer.setVisibility(VISIBLE);
        // With the normal price area hidden, the price grows to 24 dp and the suffix to 21 dp, and
        // status 2 is reported; otherwise both use 16 dp.
        if (mAppLimitedTimePurchaseInfo.hideNormalPriceArea) {
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            mPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            if (mStatusCallback != null) {
                mStatusCallback.statusChange(2);
            }
        } else {
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        mTitleTv.setText(mAppLimitedTimePurchaseInfo.priceStr);
        if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.priceSuffix)) {
            mPriceSuffix.setVisibility(VISIBLE);
            mPriceSuffix.setText(mAppLimitedTimePurchaseInfo.priceSuffix);
        } else {
            mPriceSuffix.setVisibility(GONE);
        }
        // Old tags are cleared first, so a list without tags leaves the row empty.
        mTagLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(mAppLimitedTimePurchaseInfo.currentPriceTags)) {
            int bgColor;
            int tagColor;
            // The tag color pair follows the factory flag, like the background and digit colors
            // below.
            if (mIsFactoryGoods) {
                bgColor = R.color.hi;
                tagColor = R.color.hh;
            } else {
                bgColor = R.color.l7;
                tagColor = R.color.l6;
            }
            for (int i=0,size = mAppLimitedTimePurchaseInfo.currentPriceTags.size(); i < size; i++) {
                TextView textView = new TextView(getContext());
                // Each tag is a new 15 dp high pill with an 8 dp corner radius and 5 dp side
                // padding, so tags never carry state from earlier calls.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPxFloat(15f));
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPxFloat(8f), ColorUtils.getColor(bgColor), 0, 0));
                textView.setTextColor(ColorUtils.getColor(tagColor));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(DensityUtils.dpToPxFloat(5f), 0, DensityUtils.dpToPxFloat(5f), 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                textView.setLayoutParams(layoutParams);
                textView.setText(mAppLimitedTimePurchaseInfo.currentPriceTags.get(i));
                mTagLayout.addView(textView);
            }
        }
        if (mIsFactoryGoods) {
            setBackgroundResource(R.color.hh);
            // One drawable instance is shared by all three digit boxes.
            RoundRectDrawable roundRectDrawable = new RoundRectDrawable(DensityUtils.dpToPxFloat(10f), ColorUtils.getColor(R.color.hm), 0, 0);
            mTimeHour.setBackground(roundRectDrawable);
            mTimeMinute.setBackground(roundRectDrawable);
            mTimeSecond.setBackground(roundRectDrawable);
        } else {
            setBackgroundResource(R.color.l6);
            RoundRectDrawable roundRectDrawable = new RoundRectDrawable(DensityUtils.dpToPxFloat(10f), ColorUtils.getColor(R.color.l_), 0, 0);
            mTimeHour.setBackground(roundRectDrawable);
            mTimeMinute.setBackground(roundRectDrawable);
            mTimeSecond.setBackground(roundRectDrawable);
        }
        // Example: with 90 minutes left, leftDay is negative and leftHour = 5,400,000 − 3,600,000
        // = 1,800,000, so ticking starts at 1000 ms and onTick switches to 100 ms once an hour
        // remains.
        final long leftTime = mEndTime - currentTime;
        long leftDay = leftTime - 86400000L;
        if (leftDay < 0) {
            long leftHour = leftTime - 3600000L;
            // within the last hour the countdown ticks every 100 ms
            if (leftHour < 0) {
                startCountDown(leftTime, 100);
            } else {
                startCountDown(leftTime, 1000);
            }
        } else {
            // more than a day left: show the end date and start counting down once one day remains
            String displayTime = TimeUtils2.formatDayRelative(mEndTime, null, new String[]{"HH:mm", "M月d日" + "\n" + "HH:mm", "M月d日" + "\n" + "HH:mm"}, "结束");
            mTimeSpecific.setVisibility(GONE);
            mTimeTv.setText(displayTime);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountDown(86400000L, 1000);
                }
            }, leftDay);
        }
    }

    /**
     * Builds and starts a timer for leftTime ms; the interval also picks the split format, with
     * 1000 giving seconds parts and any other value giving millisecond parts.
     */
    private void startCountDown(long leftTime, final long interval) {
        mCountDownTimer = new CountDownTimer(leftTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeTv.setText("距结束");
                // The digit boxes are shown on the first tick, since the end-date branch hides
                // them.
                if (mTimeSpecific.getVisibility() != VISIBLE) {
                    mTimeSpecific.setVisibility(VISIBLE);
                }
                String[] time;
                if (interval == 1000) {
                    time = TimeUtils2.splitSecondsParts(millisUntilFinished);
                } else {
                    time = TimeUtils2.splitMillisParts(millisUntilFinished);
                }
                mTimeHour.setText(time[0]);
                mTimeMinute.setText(time[1]);
                mTimeSecond.setText(time[2]);
                // switch to the faster tick once the last hour is reached
                if (interval == 1000 && millisUntilFinished <= 3600000L) {
                    cancel();
                    startCountDown(millisUntilFinished, 100);
                }
            }

            @Override
            public void onFinish() {
                // Reports the same status 9 as a failed window check, but does not change this
                // view's visibility.
                if (mStatusCallback != null) {
                    mStatusCallback.statusChange(9);
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // Opens the link through the router and attaches a tracking action built from the goods
        // id, with the link as both next id and next URL; mGoodsDetail is set in setData before
        // this listener is registered.
        Router.with(getContext()).url(mGoUrl).
                putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(mGoodsDetail.getGoodsId())).
                        buildNextType("h5Page").buildNextId(mGoUrl).buildNextUrl(mGoUrl).buildZone("限时购").commit()).
                start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the running timer before detaching, so ticks stop writing to a view that is off
        // screen.
        stopHandler();
        super.onDetachedFromWindow();
    }

    /**
     * Null goods or missing sale info hides the view and returns before any field is stored, so
     * the fields from an earlier call are kept.
     */
    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }

        AppLimitedTimePurchaseInfo appLimitedTimePurchaseInfo = goodsDetail.appLimitedTimePurchaseInfo;
        if (appLimitedTimePurchaseInfo == null) {
            setVisibility(GONE);
            return;
        }
        this.mGoodsDetail = goodsDetail;
        this.mAppLimitedTimePurchaseInfo = appLimitedTimePurchaseInfo;
        this.mIsFactoryGoods = ObjectUtils.isTrue(goodsDetail.getFactoryStoreGoods());
        mGoUrl = appLimitedTimePurchaseInfo.link;
        if (StringUtils.isNotBlank(mGoUrl)) {
            mArrow.setVisibility(VISIBLE);
            setOnClickListener(this);
        } else {
            mArrow.setVisibility(GONE);
            setOnClickListener(null);
        }

        // The window bounds must be stored before setCountDownText, which reads them.
        mStartTime = appLimitedTimePurchaseInfo.startTime;
        mEndTime = appLimitedTimePurchaseInfo.endTime;
        setCountDownText();
    }


    public void setStatusCallback(GoodsDetailStatusCallback mStatusCallback) {
        this.mStatusCallback = mStatusCallback;
    }

    /**
     * Does nothing if no timer has been started yet.
     */
    public void stopHandler() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
