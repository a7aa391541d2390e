/*
 * Base for a 55dp-tall limited-time sale row shown in the goods detail list. setData reads the
 * goods' limited-time purchase info and hides the row when that info is absent; otherwise it sets
 * the padding, the factory styling and the optional link, then hands off to the subclass's
 * setCountDownText. Subclasses add CountDownTask instances to the shared CountDownManager, and
 * each tick fills the hour, minute and second views; a 1000 ms task switches to 100 ms ticks in
 * the last hour. An activity lifecycle monitor calls removeAllCallbacks on pause and replays
 * setData with the last stored arguments on resume, so each subclass's removeAllCallbacks must
 * cancel whatever its setCountDownText starts.
 */
package com.quanoto.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TimeUtils2;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.R;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.goodsdetail.model.AppLimitedTimePurchaseInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.lifecycle.ActivityLifecycleMonitor;
import com.quanoto.modules.goodsdetail.widget.CountDownManager;
import com.quanoto.modules.track.SkipAction;

public abstract class GoodsDetailTimeSaleBaseView extends RelativeLayout {

    protected TextView mTimeHour;
    protected TextView mTimeMinute;
    protected TextView mTimeSecond;
    protected LinearLayout mTimeSpecific;
    protected TextView mTimeTv;
    protected ImageView mArrow;

    protected GoodsDetail mGoodsDetail;
    protected String mGoUrl;
    /**
     * Handler bound to the looper of the constructing thread; subclasses post delayed countdown
     * starts on it, and removeAllCallbacks clears them.
     */
    protected Handler mHandler = new Handler();
    protected AppLimitedTimePurchaseInfo mAppLimitedTimePurchaseInfo;
    protected boolean mIsFactoryGoods;
    protected long mStartTime;
    protected long mEndTime;
    protected GoodsDetailStatusCallback mStatusCallback;
    /**
     * These three fields, together with mGoodsDetail, hold the last setData arguments so the
     * resume listener can rebuild the row.
     */
    protected boolean mFrom424;
    protected boolean mHardcore;
    protected int mShowColorStyle;

    public GoodsDetailTimeSaleBaseView(Context context) {
        this(context, null);
    }

    public GoodsDetailTimeSaleBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTimeSaleBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Before the first setData call mGoodsDetail is null, so a resume at that point only hides
        // the row.
        ActivityLifecycleMonitor.bind(this, new ActivityLifecycleMonitor.ActivityLifecycleListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                setData(mGoodsDetail, mFrom424, mHardcore, mShowColorStyle);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                removeAllCallbacks();
            }
        });
        // initView runs inside the superclass constructor, before subclass field initializers run,
        // so subclass view fields must have no initializers or the values set in initViews would
        // be overwritten.
        initView();
    }

    public void setStatusCallback(GoodsDetailStatusCallback callback) {
        mStatusCallback = callback;
    }

    protected abstract void removeAllCallbacks();

    protected abstract int getLayoutResId();

    private void initView() {
        inflate(getContext(), getLayoutResId(), this);
        // The row height is fixed at 55dp; setVisibility restores this same height.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(55)));
        mTimeTv = findViewById(R.id.timesale_time);
        mTimeSpecific = findViewById(R.id.timesale_time_specific);
        mTimeHour = findViewById(R.id.timesale_time_hour);
        mTimeMinute = findViewById(R.id.timesale_time_minute);
        mTimeSecond = findViewById(R.id.timesale_time_second);
        mArrow = findViewById(R.id.timesale_arrow);
        initViews();
    }

    protected abstract void initViews();

    public void setData(GoodsDetail goodsDetail, boolean from424, int showColorStyle) {
        setData(goodsDetail, from424, false, showColorStyle);
    }

    public void setData(GoodsDetail goodsDetail, boolean from424, boolean hardcore, int showColorStyle) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }
        AppLimitedTimePurchaseInfo appLimitedTimePurchaseInfo = goodsDetail.appLimitedTimePurchaseInfo;
        if (appLimitedTimePurchaseInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Cancels countdowns and posted runnables left by an earlier call, so each view runs one
        // countdown at a time.
        removeAllCallbacks();

        mGoodsDetail = goodsDetail;
        mFrom424 = from424;
        mHardcore = hardcore;
        mShowColorStyle = showColorStyle;

        // hardcore takes precedence over from424: horizontal padding is 0, otherwise 10dp,
        // otherwise 15dp.
        if (hardcore) {
            setPadding(0, 0, 0, 0);
        } else if (from424) {
            setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
        } else {
            setPadding(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), 0);
        }

        mAppLimitedTimePurchaseInfo = appLimitedTimePurchaseInfo;
        // Color style 1 always uses the normal look, even for factory goods
        mIsFactoryGoods = showColorStyle != 1 && goodsDetail.isFactoryGoods();

        // Layouts without an arrow view skip link handling entirely, so mGoUrl and the click
        // listener keep their previous values.
        if (mArrow != null) {
            mGoUrl = appLimitedTimePurchaseInfo.link;
            if (StringUtils.isNotBlank(mGoUrl)) {
                mArrow.setVisibility(VISIBLE);
                setOnClickListener(this::onTimeSaleClicked);
            } else {
                mArrow.setVisibility(GONE);
                setOnClickListener(null);
            }
        }
        mStartTime = appLimitedTimePurchaseInfo.startTime;
        mEndTime = appLimitedTimePurchaseInfo.endTime;
        // setCountDownText reads mAppLimitedTimePurchaseInfo, mIsFactoryGoods, mStartTime and
        // mEndTime, so it must run after all of them are assigned.
        setCountDownText();
    }

    /**
     * Routes to mGoUrl with a SkipAction tracking extra tagged with the goods id; it is only
     * registered once mGoodsDetail is set and mGoUrl is non-blank.
     */
    final void onTimeSaleClicked(View view) {
        Router.with(getContext()).url(mGoUrl).putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction().startBuild().buildID(String.valueOf(mGoodsDetail.goodsId))
                        .buildNextType("h5Page").buildNextId(mGoUrl).buildNextUrl(mGoUrl)
                        .buildZone("限时购").buildUTBlock("limitedtimepurchase").builderUTPosition("-").commit()).start();
    }

    /**
     * Also sets the row height: 0 when GONE, and 55dp for VISIBLE or INVISIBLE. It needs the
     * layout params set in initView, so it must not be called before them.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = DensityUtils.dpToPx(55);
        }
        setLayoutParams(layoutParams);
    }

    protected abstract void setCountDownText();


    protected abstract void onCountDownTick(long millisUntilFinished);

    /**
     * remainingMillis is the starting value, and intervalMillis is the tick spacing, which also
     * selects the digit format in onTick.
     */
    protected final class CountDownTask extends CountDownManager.CountDownListener {
        private long remainingMillis;
        private long intervalMillis;

        public CountDownTask(long remainingMillis, long intervalMillis) {
            this.remainingMillis = remainingMillis;
            this.intervalMillis = intervalMillis;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            onCountDownTick(millisUntilFinished);
            // Shown again here because the long-wait branches in the subclasses hide it while the
            // date text is displayed.
            if (mTimeSpecific.getVisibility() != VISIBLE) {
                mTimeSpecific.setVisibility(VISIBLE);
            }
            String[] values;
            // 1000 ms ticks are split with splitSecondsParts and any other interval with
            // splitMillisParts; indexes 0 to 2 go to the hour, minute and second views.
            if (intervalMillis == 1000) {
                values = TimeUtils2.splitSecondsParts(millisUntilFinished);
            } else {
                values = TimeUtils2.splitMillisParts(millisUntilFinished);
            }
            mTimeHour.setText(values[0]);
            mTimeMinute.setText(values[1]);
            mTimeSecond.setText(values[2]);
            // Within the last hour, switch to a finer-grained countdown
            if (intervalMillis == 1000 && millisUntilFinished <= 3600 * 1000) {
                // Replaces this task with a 100 ms task that starts from the current remainder.
                // The new task's interval is 100, so this branch cannot fire again for it.
                // Example: a 1000 ms task ticking at 3,600,000 ms left switches on that tick.
                CountDownManager.getInstance().removeTask(this);
                CountDownManager.getInstance().addTask(new CountDownTask(millisUntilFinished, 100));
            }
        }

        @Override
        public final void onFinish() {
            onCountDownFinish();
        }

        @Override
        public final long getMillisInFuture() {
            return remainingMillis;
        }

        @Override
        public final long getCountDownInterval() {
            return intervalMillis;
        }

        @Override
        public final int getOwnerId() {
            // Uses the outer view's hashCode, which is the same key the subclasses pass to
            // CountDownManager.remove in removeAllCallbacks.
            return GoodsDetailTimeSaleBaseView.this.hashCode();
        }
    }

    protected abstract void onCountDownFinish();
}
