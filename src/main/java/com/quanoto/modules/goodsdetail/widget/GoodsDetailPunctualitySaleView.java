/*
 * Shows a timed-sale banner with the sale tag and a countdown to the start time, measured against
 * server-corrected time, and reports each status change to an optional callback. setData computes
 * the remaining time and calls setCountDownText, which either starts a once-per-second Runnable at
 * once or delays it until ten minutes remain. Status is 1 while more than ten minutes remain and
 * only the start description shows, 2 while the countdown ticks, and 3 once it reaches zero and
 * the banner hides.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import config.AppConfig;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.TimeUtils2;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PunctualitySale;

public class GoodsDetailPunctualitySaleView extends RelativeLayout {
    private static final String TAG = GoodsDetailPunctualitySaleView.class.getSimpleName();

    /**
     * Ten minutes in milliseconds (600000); the live countdown only runs inside this window.
     */
    public static final long TEN_MINUTE = 10 * 60 * 1000;

    private TextView punctualitySaleTagTv;

    private TextView punctualitySaleCountdownTv;

    private long mStartTime;

    private long mCountDownTime;

    private String mStartTimeDesc;

    private int mPunctualitySaleStatus;

    private GoodsDetailStatusCallback mStatusCallback;

    private StringBuilder mCountDownBuilder;

    public GoodsDetailPunctualitySaleView(Context context) {
        this(context, null);
    }

    public GoodsDetailPunctualitySaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPunctualitySaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    protected void initView() {
        inflate(getContext(), R.layout.goods_detail_punctuality_sale, this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.convertDpToPx(50.0f));
        setLayoutParams(layoutParams);

        punctualitySaleTagTv = findViewById(R.id.punctuality_sale_tag_tv);
        punctualitySaleCountdownTv = findViewById(R.id.punctuality_sale_countdown_tv);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopHandler();
        super.onDetachedFromWindow();
    }

    /**
     * Each tick first moves to status 2 if it is not there already, notifying once, then shows
     * "<start desc> 距开售" plus the remaining duration, subtracts one second and reposts itself. The
     * value shown is the one before the subtraction, so starting at 3000 ms it shows 3 s and 2 s
     * for a second each. The tick that would show 1 s drops the value to 0, clears the text, sets
     * status 3 and hides the banner.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPunctualitySaleStatus != 2) {
                mPunctualitySaleStatus = 2;
                if (null != mStatusCallback) {
                    mStatusCallback.statusChange(mPunctualitySaleStatus);
                }
            }
            mCountDownBuilder.delete(0, mCountDownBuilder.length());
            mCountDownBuilder.append(mStartTimeDesc).append(" 距开售");
            TimeUtils2.formatDuration(mCountDownTime, mCountDownBuilder);
            punctualitySaleCountdownTv.setText(mCountDownBuilder);
            mCountDownTime -= 1000;
            if (mCountDownTime <= 0) {
                punctualitySaleCountdownTv.setText("");
                mPunctualitySaleStatus = 3;
                if (null != mStatusCallback) {
                    mStatusCallback.statusChange(mPunctualitySaleStatus);
                }
                setVisibility(GONE);
                removeCallbacks(this);
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    /**
     * tenDegreeC is the time left beyond the ten-minute mark. At or below zero the countdown
     * starts now. Otherwise the start description is shown, the remaining time is set to exactly
     * TEN_MINUTE and the first tick is delayed by tenDegreeC: 25 minutes left gives a 15-minute
     * wait, then a countdown from 10:00. Removing earlier posts first stops a repeated setData
     * from running two tick chains.
     */
    protected void setCountDownText() {
        long tenDegreeC = mCountDownTime - TEN_MINUTE;
        if (tenDegreeC <= 0) {
            mPunctualitySaleStatus = 2;
            removeCallbacks(mCountDownRunnable);
            post(mCountDownRunnable);
        } else {
            punctualitySaleCountdownTv.setText(mStartTimeDesc);
            mPunctualitySaleStatus = 1;
            removeCallbacks(mCountDownRunnable);
            mCountDownTime = TEN_MINUTE;
            postDelayed(mCountDownRunnable, tenDegreeC);
        }
        // When starting inside the window the callback hears status 2 here, so the first tick sees
        // 2 already and does not report it again.
        if (null != mStatusCallback) {
            mStatusCallback.statusChange(mPunctualitySaleStatus);
        }
    }

    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }

        PunctualitySale punctualitySale = goodsDetail.getPunctualitySale();
        if (punctualitySale == null) {
            setVisibility(GONE);
            return;
        }

        punctualitySaleCountdownTv.setText("");
        punctualitySaleTagTv.setText(punctualitySale.getSaleTag());
        mStartTime = punctualitySale.getStartTime();
        // serverTimeDiff shifts the device clock to server time; a start that has already passed
        // hides the banner without any status callback.
        long serverCurrentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeDiff;
        mCountDownTime = mStartTime - serverCurrentTime;
        if (mCountDownTime < 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        String[] dayNames = {"今日", "明日"};
        String[] timeFormats = {"HH:mm", "HH:mm", "yyyy年M月d日\nHH:mm"};
        mStartTimeDesc = TimeUtils2.formatDayRelative(mStartTime, dayNames, timeFormats, "开售");
        mCountDownBuilder = new StringBuilder();

        setCountDownText();
        // Factory-store goods get the second background colour and all other goods the first, and
        // the tag text is coloured the same as the background.
        if (ObjectUtils.isNotNull(goodsDetail.getFactoryStoreGoods())) {
            setBackgroundResource(R.color.goods_detail_background_color2);
            punctualitySaleTagTv.setTextColor(ColorUtils.getColor(R.color.goods_detail_background_color2));
        } else {
            setBackgroundResource(R.color.goods_detail_background_color1);
            punctualitySaleTagTv.setTextColor(ColorUtils.getColor(R.color.goods_detail_background_color1));
        }
    }

    public void setStatusCallback(GoodsDetailStatusCallback statusCallback) {
        mStatusCallback = statusCallback;
    }

    public void stopHandler() {
        removeCallbacks(mCountDownRunnable);
    }
}
