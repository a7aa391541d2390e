/*
 * A timed reward pop-up for a live room. checkPushMsg records the start time in before and stores
 * the room, the coupon id, the info and the callback. For a logged-in user it then asks the server
 * whether the reward may be claimed. The pop-up shows on a yes or on a failed request, and a no
 * reports onCheckFailed with the time left. Logged-out users see the pop-up at once. show fills
 * the texts and runs a countdown that hides the view at zero. Tapping the button claims the award
 * or starts login. show, getAward and checkAfterLogin all read mLimitedTimeInfo, so checkPushMsg
 * must come first.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.play.model.LimitedTimeInfo;
import com.quanoto.modules.seeding.live.play.model.LiveCheckInfo;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import app.activity2.ActivityResultListener;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;
import task.TaskExecutor;
import com.quanoto.modules.seeding.live.play.LiveEnterReporter;
import com.quanoto.modules.seeding.live.play.goodslist.GoodsPriceSpanBuilder;
import com.quanoto.modules.track.TrackUtils;

public class LiveLimitedTimeView extends FrameLayout {
    private QuanotoImageView mLimitedTimeBg;
    private TextView mLimitedTimeTitle;
    private TextView mLimitedTimePrice;
    private TextView mLimitedTimeDesc;
    private TextView mLimitedTimeDesc2;
    private TextView mLimitedTimeBt;
    public TextView mLimitedTimeSec;
    /**
     * The price label gets this fixed width, and show shrinks the price fonts when the text is
     * wider.
     */
    private final int mContentWidth = DensityUtils.dpToPx(82);

    // 内部变量
    private long mRoomId;
    private String mCouponSecurityId;
    public LimitedTimeInfo mLimitedTimeInfo;
    private CountDownTimer mCountDownTimer;
    /**
     * Start time in epoch milliseconds, set by checkPushMsg. Every time-left value is duration
     * minus (now minus before).
     */
    public long before;
    public LimitedTimeCallback mLiveLimitedTimeCallback;

    static {
        ReportUtil.addClassCallTime(954810146);
    }

    /**
     * onShow runs just before the pop-up becomes visible. onCheckFailed receives the server tips
     * and the milliseconds left, which can be zero or negative if the check returns after the
     * duration has passed.
     */
    public interface LimitedTimeCallback {
        void onShow();
        void onCheckFailed(String tips, long surplusTime);
    }

    public LiveLimitedTimeView(Context context) {
        this(context, null);
    }

    public LiveLimitedTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LiveLimitedTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A tap on the pop-up itself, outside the button, dismisses it without claiming. The button
     * has its own listener.
     */
    private void onRootClick(View v) {
        hide();
    }

    /**
     * The click is tracked first, and hide also stops the countdown. The login state then decides
     * between claiming at once and going through login.
     */
    private void onAwardClick(View v) {
        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("sale_button").commit());
        hide();
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            getAward();
        } else {
            startLoginActivity();
        }
    }

    private void init() {
        inflate(getContext(), R.layout.live_limited_time_view, this);
        mLimitedTimeBg = (QuanotoImageView) findViewById(R.id.live_limited_time_bg);
        mLimitedTimeTitle = (TextView) findViewById(R.id.live_limited_time_title);
        mLimitedTimePrice = (TextView) findViewById(R.id.live_limited_time_price);
        mLimitedTimeDesc = (TextView) findViewById(R.id.live_limited_time_desc);
        mLimitedTimeDesc2 = (TextView) findViewById(R.id.live_limited_time_desc2);
        mLimitedTimeBt = (TextView) findViewById(R.id.live_limited_time_bt);
        mLimitedTimeSec = (TextView) findViewById(R.id.live_limited_time_sec);

        setOnClickListener(v -> onRootClick(v));
        mLimitedTimeBt.setOnClickListener(v -> onAwardClick(v));
    }

    /**
     * Login is started with request code -1, and the result handler acts only when that same code
     * comes back with RESULT_OK.
     */
    private void startLoginActivity() {
        ServiceRegistry.getService(AccountService.class).startLogin(getContext(), null, -1, new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                int login_activity_request_code = -1;
                if (Activity.RESULT_OK == resultCode && requestCode == login_activity_request_code) {
                    // 登录成功
                    // 延迟1200ms 发校验
                    // The check runs only while the page of this view still lives.
                    final RequestCallbacks.LifefulRequestCallback1<Object> owner = new RequestCallbacks.LifefulRequestCallback1<>(null, getContext());
                    TaskExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!owner.isAlive()) {
                                return;
                            }
                            // Time spent logging in counts against the duration. With a duration
                            // of 30000 ms and the task running 12000 ms after before, the check
                            // reruns with 18000 left. Otherwise the toast says the offer has
                            // ended.
                            long loginEnd = System.currentTimeMillis();
                            long suspendTime = loginEnd - before;
                            if (suspendTime < mLimitedTimeInfo.duration) {
                                // 未到领取时间  重新校验领取权限
                                checkAfterLogin(mLimitedTimeInfo.duration - suspendTime);
                            } else {
                                // 已过领取时间
                                // 提示
                                ToastUtils.showMessage("本次限时抢福利已结束，请下次再参与哦～");
                            }
                        }
                    }, 1200);
                }
            }
        });
    }

    /**
     * Needs checkPushMsg to have set the info, the callback and before.
     */
    public void checkAfterLogin(Long delayTime) {
        // Same check as in checkPushMsg, but a yes claims the award directly instead of showing
        // the pop-up, and a failed request also claims. A no reports the time left, measured from
        // before.
        LiveEnterReporter.checkLimitedTime(mLimitedTimeInfo.id, 2, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<LiveCheckInfo>() {
            @Override
            public void onSuccess(LiveCheckInfo liveCheckInfo) {
                if (liveCheckInfo.checkRes) {
                    getAward();
                } else {
                    long loginEnd = System.currentTimeMillis();
                    long suspendTime = loginEnd - before;
                    mLiveLimitedTimeCallback.onCheckFailed(liveCheckInfo.tips, mLimitedTimeInfo.duration - suspendTime);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                getAward();
            }
        }, getContext()));
    }

    public void checkPushMsg(long roomId, String couponSecurityId, LimitedTimeInfo limitedTimeInfo, LimitedTimeCallback liveLimitedTimeCallback) {
        // Taken before the network check, so the time spent waiting for the server is counted as
        // part of the duration.
        before = System.currentTimeMillis();

        mRoomId = roomId;
        mCouponSecurityId = couponSecurityId;
        mLimitedTimeInfo = limitedTimeInfo;
        mLiveLimitedTimeCallback = liveLimitedTimeCallback;
        // Only logged-in users are checked with the server. A failed request still shows the
        // pop-up, just as a yes does.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            // 拉取接口判断
            LiveEnterReporter.checkLimitedTime(mLimitedTimeInfo.id, 2, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<LiveCheckInfo>() {
                @Override
                public void onSuccess(LiveCheckInfo liveCheckInfo) {
                    if (liveCheckInfo.checkRes) {
                        LiveLimitedTimeView.this.show();
                    } else {
                        long loginEnd = System.currentTimeMillis();
                        long suspendTime = loginEnd - before;
                        mLiveLimitedTimeCallback.onCheckFailed(liveCheckInfo.tips, mLimitedTimeInfo.duration - suspendTime);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    LiveLimitedTimeView.this.show();
                }
            }, getContext()));
        } else {
            // 未登录
            show();
        }
    }

    /**
     * Claims with the stored room id, offer id and coupon id. A true result shows the success
     * toast, and a false result or a failed request shows the sold-out toast.
     */
    public void getAward() {
        LiveEnterReporter.receiveAward(mRoomId, mLimitedTimeInfo.id, mCouponSecurityId, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean liveLimitedTimeResponse) {
                if (liveLimitedTimeResponse) {
                    ToastUtils.showToast(getContext(), "福利已抢到，快快去使用吧～", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(getContext(), "很遗憾、手慢被抢光了～", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showToast(getContext(), "很遗憾、手慢被抢光了～", Toast.LENGTH_SHORT);
            }
        }, getContext()));
    }

    /**
     * The timer is cancelled and cleared first, so a countdown already running cannot fire
     * onFinish later.
     */
    public void hide() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        setVisibility(GONE);
    }

    /**
     * The listener hears onShow before the view becomes visible. The background image loads only
     * when its URL is not blank, sized to the screen width by 251 dp.
     */
    public void show() {
        mLiveLimitedTimeCallback.onShow();
        setVisibility(VISIBLE);
        int backImgW = DensityUtils.getScreenWidth();
        int backImgH = DensityUtils.dpToPx(251);

        if (StringUtils.isNotBlank(mLimitedTimeInfo.backImg)) {
            ImageLoader2.load(new ImageRequest(mLimitedTimeBg, mLimitedTimeInfo.backImg), backImgW, backImgH);
        }
        mLimitedTimeTitle.setText(mLimitedTimeInfo.interactText);

        String priceStr;
        // An amount with a fraction goes through formatPrice, while a whole amount prints without
        // decimals, so 20.0 becomes "20".
        if ((mLimitedTimeInfo.amount - (int) mLimitedTimeInfo.amount) > 0) {
            priceStr = StringUtils.formatPrice(mLimitedTimeInfo.amount);
        } else {
            priceStr = Integer.toString((int) mLimitedTimeInfo.amount);
        }
        SpannableStringBuilder priceSSB = GoodsPriceSpanBuilder.buildPriceSpan(15, 33, getContext().getString(R.string.live_limited_time_unit), priceStr);
        mLimitedTimePrice.setText(priceSSB);
        // Measures the price at its natural width. If it is wider than the content width, both
        // font sizes shrink by the same ratio. For example, 205 px measured against 164 px gives a
        // ratio of 0.8, so the sizes become 12 and 26.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mLimitedTimePrice.measure(spec, spec);
        int viewWidth = mLimitedTimePrice.getMeasuredWidth();
        if (viewWidth > mContentWidth) {
            float ratio = mContentWidth * 1.0f / viewWidth;
            priceSSB = GoodsPriceSpanBuilder.buildPriceSpan((int) (15 * ratio), (int) (33 * ratio), getContext().getString(R.string.live_limited_time_unit), priceStr);
            mLimitedTimePrice.setText(priceSSB);
        }
        mLimitedTimePrice.setWidth(mContentWidth);

        mLimitedTimeDesc.setText(mLimitedTimeInfo.name);
        mLimitedTimeDesc2.setText(mLimitedTimeInfo.rule);
        mLimitedTimeBt.setText("限时抢福利");
        // Shown in whole seconds left, rounded up, so 9500 ms shows as 10 seconds.
        long remaining = mLimitedTimeInfo.duration - (System.currentTimeMillis() - before);
        mLimitedTimeSec.setText(((remaining + 999) / 1000) + "秒");

        // Stops any countdown left from an earlier show, so repeated calls never run two timers.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Ticks every second; when the remaining time runs out, the pop-up hides itself.
        mCountDownTimer = new CountDownTimer(remaining, 1000) {
            // Truncates instead of rounding, so 9500 ms left shows as 9 seconds here.
            @Override
            public void onTick(long millisUntilFinished) {
                mLimitedTimeSec.setText((millisUntilFinished / 1000) + "秒");
            }

            // hide also clears mCountDownTimer.
            @Override
            public void onFinish() {
                this.cancel();
                hide();
            }
        };
        mCountDownTimer.start();
        // The exposure is tracked on every call to show.
        TrackUtils.trackAction(getContext(), new UTExposureAction().startBuild().buildUTBlock("sale_layer").commit());
    }
}
