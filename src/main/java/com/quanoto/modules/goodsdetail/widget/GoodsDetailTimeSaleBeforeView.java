/*
 * Shows a limited-time sale notice bar on a goods detail page before the sale begins. setData
 * stores the sale info, enables the click-through only when a link exists, and calls
 * setCountDownText, which compares the start time with the server-adjusted clock. If the start is
 * more than an hour ahead, it shows a formatted start time and schedules a switch to a one-hour
 * countdown. Within the last hour it starts a 100 ms CountDownTimer at once, and once the sale has
 * started it hides the bar. Both the already-started path and the timer's finish report status 8
 * to the registered GoodsDetailStatusCallback, and detaching cancels the timer.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.goodsdetail.model.AppLimitedTimePurchaseInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.track.SkipAction;

/**
 * 商品详情_限时购提醒功能
 */
public class GoodsDetailTimeSaleBeforeView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout mPreviewContainer;
    private LinearLayout mIngContainer;
    private TextView mPreviewTitlePrefixTv;
    private TextView mPreviewTitleTv;
    private TextView mPreviewTitleSuffixTv;
    private TextView mTitleTv;
    private TextView mPriceSuffix;
    private FlowHorizontalLayout mTagLayout;
    private TextView mTimeTv;
    private LinearLayout mTimeSpecific;
    private TextView mTimeHour;
    private TextView mTimeMinute;
    private TextView mTimeSecond;
    private ImageView mArrow;

    private GoodsDetail mGoodsDetail;
    private AppLimitedTimePurchaseInfo mAppLimitedTimePurchaseInfo;
    private boolean mIsFactoryGoods;
    private String mGoUrl;

    /**
     * Holds the latest timer so that stopHandler can cancel it; every startCountDown call
     * overwrites it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis plus the server offset.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Set through setStatusCallback; it receives statusChange(8) once the sale start is reached.
     */
    private GoodsDetailStatusCallback mStatusCallback;

    private static final String TAG = GoodsDetailTimeSaleBeforeView.class.getSimpleName();

    public GoodsDetailTimeSaleBeforeView(Context context) {
        this(context, null);
    }

    public GoodsDetailTimeSaleBeforeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTimeSaleBeforeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.we, this);
        // Fixed 55dp height and 15dp side padding, applied in code at construction.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(55)));
        setPadding(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), 0);

        mPreviewContainer = (LinearLayout) findViewById(R.id.bs4);
        mPreviewTitlePrefixTv = (TextView) findViewById(R.id.bs5);
        mPreviewTitleTv = (TextView) findViewById(R.id.bs6);
        mPreviewTitleSuffixTv = (TextView) findViewById(R.id.bs7);

        mIngContainer = (LinearLayout) findViewById(R.id.bs1);
        mTitleTv = (TextView) findViewById(R.id.bs2);
        mPriceSuffix = (TextView) findViewById(R.id.bs3);
        mTagLayout = (FlowHorizontalLayout) findViewById(R.id.bse);
        mTimeTv = (TextView) findViewById(R.id.bs9);
        mTimeSpecific = (LinearLayout) findViewById(R.id.bs_);
        mTimeHour = (TextView) findViewById(R.id.bsa);
        mTimeMinute = (TextView) findViewById(R.id.bsb);
        mTimeSecond = (TextView) findViewById(R.id.bsc);
        mArrow = (ImageView) findViewById(R.id.bsd);
    }

    private void setCountDownText() {
        // Adding the configured server time offset makes the comparison with mStartTime use
        // server-side time rather than the raw device clock.
        long currentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;

        String[] dayKey = {"今日", "明日"};
        String[] monthKey = {"HH:mm", "HH:mm", "M月d日\nHH:mm"};
        if (mStartTime > currentTime) {
            // While the start time is still ahead, the preview container is shown and
            // mIngContainer is hidden.
            mPreviewContainer.setVisibility(View.VISIBLE);
            mIngContainer.setVisibility(View.GONE);
            // Each of the three preview text parts is hidden when empty, so only the parts that
            // are supplied appear.
            if (StringUtils.isNotEmpty(mAppLimitedTimePurchaseInfo.titlePrefix)) {
                mPreviewTitlePrefixTv.setVisibility(VISIBLE);
                mPreviewTitlePrefixTv.setText(mAppLimitedTimePurchaseInfo.titlePrefix);
            } else {
                mPreviewTitlePrefixTv.setVisibility(GONE);
            }
            if (StringUtils.isNotEmpty(mAppLimitedTimePurchaseInfo.priceStr)) {
                mPreviewTitleTv.setVisibility(VISIBLE);
                mPreviewTitleTv.setText(mAppLimitedTimePurchaseInfo.priceStr);
            } else {
                mPreviewTitleTv.setVisibility(GONE);
            }
            if (StringUtils.isNotEmpty(mAppLimitedTimePurchaseInfo.priceSuffix)) {
                mPreviewTitleSuffixTv.setVisibility(VISIBLE);
                mPreviewTitleSuffixTv.setText(mAppLimitedTimePurchaseInfo.priceSuffix);
            } else {
                mPreviewTitleSuffixTv.setVisibility(GONE);
            }

            // Factory-store goods get a different bar background and digit-box color; each branch
            // builds one rounded drawable and sets it as the background of all three digit views.
            if (mIsFactoryGoods) {
                setBackgroundResource(R.color.hk);
                RoundRectDrawable unfoldSpecsDrawable = new RoundRectDrawable(DensityUtils.dp2px(10.0F),ColorUtils.getColor(R.color.hl),0,0);
                mTimeHour.setBackground(unfoldSpecsDrawable);
                mTimeMinute.setBackground(unfoldSpecsDrawable);
                mTimeSecond.setBackground(unfoldSpecsDrawable);
            } else {
                setBackgroundResource(R.color.l8);
                RoundRectDrawable unfoldSpecsDrawable = new RoundRectDrawable(DensityUtils.dp2px(10.0F),ColorUtils.getColor(R.color.l9),0,0);
                mTimeHour.setBackground(unfoldSpecsDrawable);
                mTimeMinute.setBackground(unfoldSpecsDrawable);
                mTimeSecond.setBackground(unfoldSpecsDrawable);
            }

            // Chooses how to show the wait. Example: a start 3 hours away gives 10,800,000 ms;
            // minus one hour leaves 7,200,000, so the date text is shown and a switch to a
            // 3,600,000 ms countdown is posted for 2 hours later. A start 20 minutes away makes
            // the difference negative, so a 1,200,000 ms countdown with 100 ms ticks starts now.
            long countDownInterval = mStartTime - currentTime;
            final long allCount = countDownInterval;
            countDownInterval -= 60 * 60 * 1000;
            if (countDownInterval < 0) {
                startCountDown(allCount, 100);
            } else {
                String mustBuyDesc = TimeUtils2.formatDayRelative(mStartTime, dayKey, monthKey, "开抢");
                mTimeSpecific.setVisibility(GONE);
                mTimeTv.setText(mustBuyDesc);
                //距离抢购开始前1小时变成倒计时
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after countDownInterval ms, when one hour should remain, and counts
                        // down a fixed 3,600,000 ms rather than re-reading the clock.
                        startCountDown(60 * 60 * 1000, 100);
                    }
                }, countDownInterval);
            }
        } else {
            // 已开抢
            setVisibility(View.GONE);
            // The bar is hidden first, and then the callback, if one is set, is told with status
            // 8.
            if (mStatusCallback != null) {
                mStatusCallback.statusChange(8);
            }
        }
    }

    /**
     * Creates a timer that refreshes the three digit views on each tick, stores it in
     * mCountDownTimer so it can be cancelled, and starts it.
     */
    private void startCountDown(final long allCount, final long interval) {
        mCountDownTimer = new CountDownTimer(allCount, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label and the digit group are set on every tick, so the first tick turns the
                // date-text layout into the countdown layout.
                mTimeTv.setText("距开抢");
                if (mTimeSpecific.getVisibility() != VISIBLE) {
                    mTimeSpecific.setVisibility(VISIBLE);
                }
                String[] timeArray;
                // The tick interval picks the splitter: 1000 ms ticks use the seconds form and any
                // other interval uses the millisecond form; both must return at least three parts
                // for the indexes below.
                if (interval == 1000) {
                    timeArray = TimeUtils2.splitSecondsParts(millisUntilFinished);
                } else {
                    timeArray = TimeUtils2.splitMillisParts(millisUntilFinished);
                }
                System.out.println("GoodsDetailTimeSaleView.onTick:" + allCount);
                mTimeHour.setText(timeArray[0]);
                mTimeMinute.setText(timeArray[1]);
                mTimeSecond.setText(timeArray[2]);

                // 最后1小时内改为100毫秒间隔计时
                if (interval == 1000 && millisUntilFinished <= 60 * 60 * 1000) {
                    // Cancels this 1000 ms timer and replaces it with a 100 ms timer for the
                    // remaining time, so mCountDownTimer then refers to the new timer.
                    cancel();
                    startCountDown(millisUntilFinished, 100);
                }
            }

            @Override
            public void onFinish() {
                // Reports status 8, the same value setCountDownText sends when the start has
                // already passed.
                if (mStatusCallback != null) {
                    mStatusCallback.statusChange(8);
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Opens mGoUrl with a SkipAction tracking extra built from the goods id and the URL; the
     * listener is set only when setData found a non-empty link, so mGoUrl is non-empty here.
     */
    @Override
    public void onClick(View v) {
        //跳转限时购链接
        Router.from(getContext()).toUrl(mGoUrl)
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildID(String.valueOf(mGoodsDetail.getGoodsId()))
                                .buildNextType("h5Page")
                                .buildNextId(mGoUrl)
                                .buildNextUrl(mGoUrl)
                                .buildZone("限时购")
                                .commit()
                )
                .start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the running countdown before the view leaves the window, so its ticks stop
        // updating the text views.
        stopHandler();
        super.onDetachedFromWindow();
    }

    /**
     * 绑定数据
     */
    public void setData(GoodsDetail goodsDetail) {
        // A null goods detail or missing sale info hides the bar and leaves the earlier state as
        // it is.
        if (goodsDetail == null) {
            setVisibility(View.GONE);
            return;
        }
        AppLimitedTimePurchaseInfo appLimitedTimePurchaseInfo = goodsDetail.appLimitedTimePurchaseInfo;
        if (appLimitedTimePurchaseInfo == null) {
            setVisibility(View.GONE);
            return;
        }

        mGoodsDetail = goodsDetail;
        mAppLimitedTimePurchaseInfo = appLimitedTimePurchaseInfo;
        // Converted to a boolean here; it selects the color set applied in setCountDownText.
        mIsFactoryGoods = ObjectUtils.toBoolean(goodsDetail.getFactoryStoreGoods());

        mGoUrl = appLimitedTimePurchaseInfo.link;
        // The arrow and the click handling go together: with no link the listener is removed, so
        // rebinding without a link also disables an earlier one.
        if (StringUtils.isNotEmpty(mGoUrl)) {
            mArrow.setVisibility(VISIBLE);
            setOnClickListener(this);
        } else {
            mArrow.setVisibility(GONE);
            setOnClickListener(null);
        }

        // mStartTime must be set before setCountDownText, which reads it together with
        // mAppLimitedTimePurchaseInfo.
        mStartTime = appLimitedTimePurchaseInfo.startTime;
        mEndTime = appLimitedTimePurchaseInfo.endTime;
        setCountDownText();
    }

    public void setStatusCallback(GoodsDetailStatusCallback statusCallback) {
        mStatusCallback = statusCallback;
    }

    /**
     * Does nothing when no timer has been created yet; otherwise it cancels the latest one.
     */
    public void stopHandler() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

}
