/*
 * Floating home-page allowance card built entirely in code. A title, an amount followed by the
 * unit 元, a status line and a pill button are stacked by top margins over an 80 by 72 background
 * image. setData reads the pre-period flag and refreshes every part. During the pre-period the
 * status line shows the start date; otherwise it counts down to the end time once per second
 * through MSG_TIME on mHandler, which is dispatched in handleMessage. When the countdown reaches
 * zero the ticking stops and the attached FloatAdvertiseManager clears its floats. updateToast
 * swaps the status line for a success toast, and MSG_ANIM swaps it back three seconds later.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.manager.FloatAdvertiseManager;
import com.quanoto.modules.main.manager.ImageLoadHelper;
import com.quanoto.modules.main.model.advertise.FloatAllowance;
import com.bradelor.shape.ShapeDrawable2;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.handler.ForwardingHandler;
import app.log2.ErrorReporter;
import app.util.TimeUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 首页悬浮津贴视图
 */
public class HomeFloatAllowanceWidget extends FrameLayout implements View.OnClickListener,
        ForwardingHandler.MessageListener {
    /**
     * MSG_TIME drives the per-second countdown, and MSG_ANIM ends a toast by swapping the count
     * text back in.
     */
    public final static int MSG_TIME = 1;
    public final static int MSG_ANIM = 2;

    private QuanotoImageView mBgImg;
    private TextView mTitleTxt, mCountTxt;
    private TextView mMoneyTxt, mToastTxt;
    private TextView mButtonText;
    /**
     * Each animation is loaded once and reused. animOUt's listener is replaced on every
     * updateToast call, so the latest call decides which view goes GONE when it ends.
     */
    final private Animation animIn, animOUt;

    private final ForwardingHandler mHandler = new ForwardingHandler(this);

    private FloatAllowance mData;
    /**
     * Used only to clear floats when the countdown expires; that step is skipped while it is null.
     */
    private FloatAdvertiseManager mManager;

    public HomeFloatAllowanceWidget(Context context) {
        this(context, null);
    }

    public HomeFloatAllowanceWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFloatAllowanceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        animIn = AnimationUtils.loadAnimation(context, R.anim.alpha_fade_in);
        animOUt = AnimationUtils.loadAnimation(context, R.anim.alpha_fade_out);
        initView(context);
    }


    private void initView(Context context) {
        QuanotoImageView bgImg = new QuanotoImageView(context);
        TextView titleTxt = new TextView(context);
        LinearLayout moneyLayout = new LinearLayout(context);
        TextView moneyTxt = new TextView(context);
        TextView unitMoneyTxt = new TextView(context);
        TextView toastTxt = new TextView(context);
        TextView countTxt = new TextView(context);
        FrameLayout buttonLayout = new FrameLayout(context);
        TextView buttonText = new TextView(context);


        // Sizes come from DXScreenTool.ap2px. Text sizes pass its result as COMPLEX_UNIT_PX, so
        // the result is treated as a pixel count.
        FrameLayout.LayoutParams p_bgImg = new FrameLayout.LayoutParams(DXScreenTool.ap2px(getContext(), 80f), DXScreenTool.ap2px(getContext(), 72f));
        bgImg.setLayoutParams(p_bgImg);

        FrameLayout.LayoutParams pT = new FrameLayout.LayoutParams(DXScreenTool.ap2px(getContext(), 80f), DXScreenTool.ap2px(getContext(), 17f));
        titleTxt.setLayoutParams(pT);
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 10f));
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setTextColor(Color.parseColor("#FACA93"));

        FrameLayout.LayoutParams moneyParams = new FrameLayout.LayoutParams(DXScreenTool.ap2px(getContext(), 80f), FrameLayout.LayoutParams.WRAP_CONTENT);
        moneyLayout.setLayoutParams(moneyParams);
        // The margin is set after setLayoutParams on the same params object, so it still applies
        // at layout.
        moneyParams.topMargin = DXScreenTool.ap2px(getContext(), 18.5f);
        moneyLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moneyTxt.setLayoutParams(p2);
        moneyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 16f));
        moneyTxt.setIncludeFontPadding(false);
        moneyTxt.setTypeface(Typeface.DEFAULT_BOLD);
        moneyTxt.setTextColor(Color.parseColor("#452213"));

        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unitMoneyTxt.setLayoutParams(p3);
        unitMoneyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 10f));
        unitMoneyTxt.setTextColor(Color.parseColor("#452213"));
        unitMoneyTxt.setIncludeFontPadding(false);
        unitMoneyTxt.setTypeface(Typeface.DEFAULT_BOLD);
        unitMoneyTxt.setText("元");
        p3.leftMargin = 0;
        p3.topMargin = DXScreenTool.ap2px(getContext(), 1f);

        moneyLayout.addView(moneyTxt);
        moneyLayout.addView(unitMoneyTxt);

        FrameLayout.LayoutParams pC = new FrameLayout.LayoutParams(DXScreenTool.ap2px(getContext(), 80f), DXScreenTool.ap2px(getContext(), 14f));
        countTxt.setLayoutParams(pC);
        countTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 10f));
        countTxt.setGravity(Gravity.CENTER);
        countTxt.setTextColor(Color.parseColor("#764B2B"));
        // The count line and the toast share this same 14-unit slot at a 36-unit top margin.
        // updateToast keeps only one of them visible.
        pC.topMargin = DXScreenTool.ap2px(getContext(), 36f);

        FrameLayout.LayoutParams pTe = new FrameLayout.LayoutParams(DXScreenTool.ap2px(getContext(), 80f), DXScreenTool.ap2px(getContext(), 14f));
        toastTxt.setLayoutParams(pTe);
        toastTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 10f));
        toastTxt.setGravity(Gravity.CENTER);
        toastTxt.setTextColor(Color.parseColor("#764B2B"));
        // The toast starts hidden; updateToast(true, ...) reveals it.
        toastTxt.setVisibility(GONE);
        toastTxt.setText("领取成功");
        pTe.topMargin = DXScreenTool.ap2px(getContext(), 36f);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DXScreenTool.ap2px(getContext(), 80f), FrameLayout.LayoutParams.WRAP_CONTENT);
        // The button row sits at 52 units, just below the shared slot, which ends at 36 + 14 = 50.
        layoutParams.topMargin = DXScreenTool.ap2px(getContext(), 52f);
        buttonLayout.setLayoutParams(layoutParams);


        FrameLayout.LayoutParams pB = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DXScreenTool.ap2px(getContext(), 15f));
        buttonText.setLayoutParams(pB);
        buttonText.setTypeface(Typeface.DEFAULT_BOLD);
        buttonText.setPadding(DXScreenTool.ap2px(getContext(), 9f), 0, DXScreenTool.ap2px(getContext(), 9f), 0);
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 10f));
        buttonText.setGravity(Gravity.CENTER);
        buttonText.setTextColor(Color.parseColor("#7D4E1C"));
        pB.gravity = Gravity.CENTER_HORIZONTAL;


        // This initial look matches the style that updateButton applies for dispatchStatus 0.
        GradientDrawable drawable = new ShapeDrawable2();
        drawable.setCornerRadius(DXScreenTool.ap2px(getContext(), 7.5f));
        drawable.setColor(Color.parseColor("#FFF2D9"));
        buttonText.setBackground(drawable);
        buttonLayout.addView(buttonText);

        // The add order sets the drawing order in the FrameLayout: the background first, with the
        // texts and button drawn above it.
        addView(bgImg);
        addView(titleTxt);
        addView(moneyLayout);
        addView(countTxt);
        addView(toastTxt);
        addView(buttonLayout);

        // Only the views changed later are kept as fields; the money row, the unit text and the
        // button frame keep their fixed setup.
        this.mBgImg = bgImg;
        this.mTitleTxt = titleTxt;
        this.mMoneyTxt = moneyTxt;
        this.mCountTxt = countTxt;
        this.mToastTxt = toastTxt;
        this.mButtonText = buttonText;
    }


    public void setManager(FloatAdvertiseManager manager) {
        this.mManager = manager;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Chooses the text, colour, background and trailing icon from preHotPeriod (1 means before the
     * start) and dispatchStatus. Any dispatchStatus other than 0 or 1 leaves the button unchanged.
     * Each branch resets the compound drawable and padding, so the icon from the pre-period
     * status-1 state does not carry over.
     */
    public void updateButton(int preHotPeriod, int dispatchStatus) {
        if (preHotPeriod == 1) {//开抢之前
            if (dispatchStatus == 0) {
                mButtonText.setText(mButtonText.getResources().getText(R.string.float_allowance_button_match_pre_0));
                mButtonText.setTextColor(Color.parseColor("#7D4E1C"));
                GradientDrawable drawable = new ShapeDrawable2();
                drawable.setCornerRadius(DXScreenTool.ap2px(getContext(), 7.5f));
                drawable.setColor(Color.parseColor("#FFF2D9"));
                mButtonText.setBackground(drawable);
                mButtonText.setCompoundDrawablePadding(0);
                mButtonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (dispatchStatus == 1) {
                // Pre-period, status 1: plain text with a trailing icon 4 px away and no
                // background.
                mButtonText.setText(mButtonText.getResources().getText(R.string.float_allowance_button_match_pre_1));
                mButtonText.setTextColor(Color.parseColor("#764B2B"));
                mButtonText.setBackground(null);
                mButtonText.setCompoundDrawablePadding(4);
                mButtonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.float_allowance_already_icon, 0);
            }

        } else {
            //开抢之后
            if (dispatchStatus == 1) {
                // After the start, status 1 uses an outlined pill with a 1 px stroke and no fill.
                mButtonText.setText(mButtonText.getResources().getText(R.string.float_allowance_button_match_ing_1));
                mButtonText.setTextColor(Color.parseColor("#764B2B"));
                GradientDrawable drawable = new ShapeDrawable2();
                drawable.setCornerRadius(DXScreenTool.ap2px(getContext(), 7.5f));
                drawable.setStroke(1, Color.parseColor("#7D4E1C"));
                mButtonText.setBackground(drawable);
                mButtonText.setCompoundDrawablePadding(0);
                mButtonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (dispatchStatus == 0) {
                // Status 0 looks the same before and after the start.
                mButtonText.setText(mButtonText.getResources().getText(R.string.float_allowance_button_match_pre_0));
                mButtonText.setTextColor(Color.parseColor("#7D4E1C"));
                GradientDrawable drawable = new ShapeDrawable2();
                drawable.setCornerRadius(DXScreenTool.ap2px(getContext(), 7.5f));
                drawable.setColor(Color.parseColor("#FFF2D9"));
                mButtonText.setBackground(drawable);
                mButtonText.setCompoundDrawablePadding(0);
                mButtonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

    }

    private void updateView(int preHotPeriod) {
        if (mData == null) {
            return;
        }
        // Loads the background at the image view's own layout size of 80 by 72 units.
        ImageLoadHelper.loadImage(mBgImg, mData.getBgImg(), mBgImg.getLayoutParams().width, mBgImg.getLayoutParams().height);
        mTitleTxt.setText(mData.getMainTitle());

        mMoneyTxt.setText(mData.getMoney());

        updateButton(preHotPeriod, mData.getDispatchStatus());


        // The countdown is stopped first so that a pending MSG_TIME cannot overwrite the start
        // date with a countdown.
        if (preHotPeriod == 1) {
            stopTime();
            updatePreStartTime();
        } else {
            updateCountTime();
        }
    }

    private void updatePreStartTime() {
        if (mData == null) {
            return;
        }
        long startTime = mData.getStartTime();

        try {
            // The pattern gives a two-digit month and day followed by 可用. SimpleDateFormat uses
            // the default time zone, and Date reads startTime as epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日可用", Locale.CHINA);
            String time = sdf.format(new Date(startTime));
            mCountTxt.setText(time);
        } catch (Exception e) {
            // On failure the exception goes to ErrorReporter.printIfDebug and the previous count
            // text stays.
            ErrorReporter.printIfDebug(e);
        }


    }

    private void updateCountTime() {
        if (mData == null) {
            return;
        }
        long now = TimeUtils2.getServerTime();
        // Remaining milliseconds until the end time, measured against TimeUtils2.getServerTime.
        long ms = mData.getEndTime() - now;
        if (ms > 0) {
            // Example: ms = 3,725,000 gives s = 3725, sec = 5, m = 62, min = 2 and h = 1, shown as
            // 01:02:05后失效. With under one second left, s is 0 and 00:00:00 shows until the next
            // tick.
            long s = ms / 1000;
            long sec = s % 60;
            long m = s / 60;
            long min = m % 60;
            long h = m / 60;
            // Hours are capped at 99 so they fit two digits; minutes and seconds still show their
            // real values.
            h = h > 99 ? 99 : h;
            String sh = h < 10 ? ("0" + h) : ("" + h);
            String sm = min < 10 ? ("0" + min) : ("" + min);
            String ss = sec < 10 ? ("0" + sec) : ("" + sec);
            mCountTxt.setText(sh + ":" + sm + ":" + ss + "后失效");
            // Queues the next tick, so each MSG_TIME renders the time and then schedules the
            // following one.
            countTime();
        } else {//结束
            stopTime();
            //刷新
            if (mManager != null) {
                // The card's own views are not changed here; what happens to it is left to
                // clearFloats.
                mManager.clearFloats();
            }
        }
    }

    public void countTime() {
        // Removing first keeps exactly one tick pending however often this is called.
        mHandler.removeMessages(MSG_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
    }

    public void stopTime() {
        mHandler.removeMessages(MSG_TIME);
    }

    /**
     * With isToast true, the toast fades in over the count slot while the count text fades out (if
     * isAnim) or hides at once. MSG_ANIM then calls this again with false and true after 3 s. That
     * reverse path fades the count back in and the toast out, and it does not queue another
     * MSG_ANIM.
     */
    public void updateToast(boolean isToast, final boolean isAnim) {
        if (isToast) {
            mToastTxt.clearAnimation();
            mToastTxt.startAnimation(animIn);
            mToastTxt.setVisibility(VISIBLE);

            mCountTxt.clearAnimation();
            mCountTxt.setVisibility(VISIBLE);
            if (isAnim) {
                mCountTxt.startAnimation(animOUt);
                animOUt.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mCountTxt.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                mCountTxt.setVisibility(GONE);
            }
            // Any earlier MSG_ANIM is removed, so only the latest toast's swap-back stays queued.
            mHandler.removeMessages(MSG_ANIM);
            mHandler.sendEmptyMessageDelayed(MSG_ANIM, 3000);
        } else {
            mCountTxt.clearAnimation();
            mCountTxt.startAnimation(animIn);
            mCountTxt.setVisibility(VISIBLE);

            mToastTxt.clearAnimation();
            mToastTxt.setVisibility(VISIBLE);
            if (isAnim) {
                mToastTxt.startAnimation(animOUt);
                animOUt.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mToastTxt.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                mToastTxt.setVisibility(GONE);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIME:
                updateCountTime();
                break;
            case MSG_ANIM:
                // Ends a toast with an animated swap back to the count text.
                updateToast(false, true);
                break;
        }
    }

    /**
     * data must not be null, because its pre-period flag is read before updateView's null check.
     */
    public void setData(FloatAllowance data) {
        mData = data;
        updateView(data.getPreHotPeriod());
    }
}
