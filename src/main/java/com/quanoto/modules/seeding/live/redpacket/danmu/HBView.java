/*
 * Runs a timed game of red packet sprites that slide horizontally across this RelativeLayout and
 * counts how many the user taps. init builds mMaxShowNum sprites, each parked at x = mScreenWidth
 * in a random row, and the row sets its size and top margin. start() queues one handler message
 * per sprite index, spaced mDelayDuration apart. The handler animates the sprite at that index
 * across the screen. When that animation ends, the same view is placed again through
 * createDanmuView in recycle mode and, while isEnd is false, queued again. After `during` ms a
 * runnable empties the queue, sets isEnd and reports clickTime through HBViewCallBack.
 */
package com.quanoto.modules.seeding.live.redpacket.danmu;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.util.ViewUtils3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HBView extends RelativeLayout {
    //每行最多N个弹幕
    private int mMaxShowNum = 7;
    private Context mContext;
    /**
     * With a value of 1, rows never alternate and passes last 4000 ms instead of 1800 ms. The
     * random offsetIndex, from 0 to mRowNum-1, indexes mRowPos.
     */
    public int mRowNum = 3;

    public List<View> mChildList;
    public HBViewCallBack mHBViewCallBack;
    public int mScreenWidth;//屏幕宽度
    //默认发送红包时间ms
    public long during = 0;
    //view delay时间500ms开始进入
    public int mDelayDuration = 500;

    public int mNextDelayDuration = 500;
    /**
     * Vertical jitter in pixels added to rows 1 and 2. addDanmu doubles the first entry, so its
     * top margin is -40.
     */
    private int mRowPos[] = {-20, 0, 20};
    /**
     * Taps since the last resetTimes or initDanmuTime, passed to onFinish.
     */
    public int clickTime = 0;
    /**
     * True when no session is running. start proceeds only when it is true, and finished passes
     * queue again only when it is false.
     */
    public boolean isEnd = true;
    private Random mRandom;
    /**
     * Base sprite size in pixels. Rows 0, 1 and 2 scale it by 0.64, 0.8 and 1.
     */
    private int baseRBWidth = DensityUtils.dipToPx(85);
    private int baseRBHeight = DensityUtils.dipToPx(96);
    public List<Drawable> mDrawables = new ArrayList<Drawable>();

    /**
     * 切换显隐性动画类型
     */
    public enum XCAction {

        SHOW, HIDE
    }

    /**
     * 弹幕进入方向
     */
    public enum XCDirection {

        /* 从右到左 */
        FROM_RIGHT_TO_LEFT,

        /*
         * 从左到右
         */
        FORM_LEFT_TO_RIGHT
    }

    //弹幕进入方向,默认从右到左
    public XCDirection mDirection = XCDirection.FROM_RIGHT_TO_LEFT;

    /*
     ** 按间隔驱动各弹幕的进入动画
   */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        // Shared by all indices, so launches are throttled together, not per sprite.
        long lastSendTime = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int index = msg.what;
            long currentSendTime = System.currentTimeMillis();
            // A message that arrives too soon is pushed to the end of the gap. Example: last send
            // at 1000, now 1200, mDelayDuration 500, so it is re-sent after 500 - 1200 + 1000 =
            // 300 ms.
            if (currentSendTime - lastSendTime < mDelayDuration) {
                mHandler.sendEmptyMessageDelayed(index, mDelayDuration - currentSendTime + lastSendTime);
                return;
            }
            lastSendTime = currentSendTime;
            //进入动画
            ViewPropertyAnimator mXCAnimator;
            if (mDirection == XCDirection.FROM_RIGHT_TO_LEFT) {
                View view = mChildList.get(msg.what);
                // Travel equals the screen width plus the view's own width, which takes the view
                // from the right edge until it is fully off the left edge. Example: screen 1080,
                // view 54, gives -1134.
                int x = -(mScreenWidth + mChildList.get(msg.what).getWidth());
                // createDanmuView tags last-row sprites with mRowNum. They travel 1.5 times as far
                // (-1701 in the example) in the same duration, so they move faster.
                if (view.getTag() != null && mRowNum == (int) view.getTag()) {
                    x = (int) (x * 1.5);
                }
                mXCAnimator = view.animate().translationXBy(x);
            } else {
                mXCAnimator = mChildList.get(msg.what).animate()
                        .translationXBy(mScreenWidth + mChildList.get(msg.what).getWidth());
            }
            if (mRowNum == 1) {
                mXCAnimator.setDuration(4000);
            } else {
                mXCAnimator.setDuration(1800);
            }
            mXCAnimator.setInterpolator(new LinearInterpolator());
            mXCAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // index is captured from msg.what, so the same slot is recycled.
                    removeView(mChildList.get(index));

                    // Recycling keeps the view and its click listener, and only row, size, tag and
                    // position change.
                    createDanmuView(mChildList.get(index), index, true);

                    if (!isEnd) {
                        // After the end runnable sets isEnd, passes still in flight finish without
                        // queuing again.
                        mHandler.sendEmptyMessageDelayed(index, mNextDelayDuration);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mXCAnimator.start();
        }
    };

    static {
        ReportUtil.addClassCallTime(-1398224199);
    }

    public HBView(Context context) {
        this(context, null);
    }

    public HBView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HBView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /*
    ** 初始化屏幕宽度、弹幕集合和红包打开图片
   **/
    private void init() {
        // On a rebuild, the old sprites are detached before the list is replaced.
        if (mChildList != null) {
            removeAllViews();
        }
        mScreenWidth = getScreenWidth();
        mChildList = new ArrayList<View>();
        mRandom = new Random();
        // A null view with isRecycle false takes the creation branch, which inserts at index i, so
        // the indices match the message codes.
        for (int i = 0; i < mMaxShowNum; i++) {
            createDanmuView(null, i, false);
        }
        mDrawables.clear();
        // The three frames are shown in this order by the tap animation.
        int[] kdolLiveHb = new int[]{R.drawable.live_hb_frame_1, R.drawable.live_hb_frame_2, R.drawable.live_hb_frame_3};
        for (int i = 0; i < 3; i++) {
            Drawable drawable = getResources().getDrawable(kdolLiveHb[i]);
            mDrawables.add(drawable);
        }
    }

    private int mConfiguration = Configuration.ORIENTATION_PORTRAIT;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both orientations rebuild everything, so mScreenWidth is measured again for the new
        // width.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            removeAllViews();
            init();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            removeAllViews();
            init();
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Sends a one-off sprite that is not in mChildList. It slides from the right edge until fully
     * off the left edge over `time` ms, and is removed when the animation ends.
     */
    public void addDanmu(final View view, long time) {

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 2 * mRowPos[0];
        view.setLayoutParams(layoutParams);
        view.setX(mScreenWidth);
        ViewPropertyAnimator valueAnimator = view.animate().translationXBy(-(mScreenWidth + ViewUtils3.getViewWidth(view)));
        valueAnimator.setDuration(time);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        addView(view);
        valueAnimator.start();
    }

    /**
     * Row of the most recently placed sprite, shared by both branches, so consecutive sprites land
     * in different rows when mRowNum is above 1.
     */
    public int lastRow = 0;


    /**
     * 创建弹幕view
     */
    public void createDanmuView(View view, final int i, boolean isRecycle) {
        // Recycle path, for a view already in mChildList; set(i) needs the slot to exist already.
        if (isRecycle || view != null) {
            mChildList.set(i, view);
            // Rerolls until the row differs from lastRow. With mRowNum equal to 1 the loop is
            // skipped, because row would always be 0.
            int row = mRandom.nextInt(1000) % mRowNum;
            while (row == lastRow && mRowNum != 1) {
                row = mRandom.nextInt(1000) % mRowNum;
            }
            LayoutParams layoutParams = new LayoutParams(0, 0);
            int width;
            int height;
            int offsetIndex = mRandom.nextInt(1000) % mRowNum;
            // Example: baseRBHeight 288 px, row 2 and offsetIndex 0 give topMargin (int)(460.8) -
            // 20 = 440.
            if (row == 0) {
                width = (int) (baseRBWidth * 0.64);
                height = (int) (baseRBHeight * 0.64);
                layoutParams.topMargin = 0;
            } else if (row == 1) {
                width = (int) (baseRBWidth * 0.8);
                height = (int) (baseRBHeight * 0.8);
                layoutParams.topMargin = (int) (baseRBHeight * 0.7) + mRowPos[offsetIndex];
            } else {
                width = baseRBWidth;
                height = baseRBHeight;
                layoutParams.topMargin = (int) (baseRBHeight * 1.6) + mRowPos[offsetIndex];
            }

            // Single-sprite mode overrides the row layout.
            if (mMaxShowNum == 1) {
                width = baseRBWidth;
                height = baseRBHeight;
                layoutParams.topMargin = 0;
            }
            layoutParams.width = width;
            layoutParams.height = height;

            lastRow = row;
            // Marks last-row sprites for the 1.5 times longer travel in the handler.
            if (row == mRowNum - 1 && mMaxShowNum != 1) {
                view.setTag(mRowNum);
            } else {
                view.setTag(0);
            }
            view.setLayoutParams(layoutParams);
            // setX rewrites translationX, which discards the translation built up by the previous
            // pass and returns the view to the right edge.
            view.setX(mScreenWidth);
            view.setClickable(true);
            // A tapped sprite was left GONE and unclickable, so both are restored here.
            view.setVisibility(View.VISIBLE);
            addView(view);
        } else {
            // Creation path: builds the sprite and its tap handling once; recycling reuses both.
            final HBRealView danmuView = new HBRealView(mContext);
            danmuView.setMaxLine(mRowNum);
            //根据行设置横纵坐标
            int row = mRandom.nextInt(1000) % mRowNum;
            while (row == lastRow && mRowNum != 1) {
                row = mRandom.nextInt(1000) % mRowNum;
            }
            LayoutParams layoutParams = new LayoutParams(0, 0);
            int width;
            int height;
            int offsetIndex = mRandom.nextInt(1000) % mRowNum;
            if (row == 0) {
                width = (int) (baseRBWidth * 0.64);
                height = (int) (baseRBHeight * 0.64);
                layoutParams.topMargin = 0;
            } else if (row == 1) {
                width = (int) (baseRBWidth * 0.8);
                height = (int) (baseRBHeight * 0.8);
                layoutParams.topMargin = (int) (baseRBHeight * 0.7) + mRowPos[offsetIndex];
            } else {
                width = baseRBWidth;
                height = baseRBHeight;
                layoutParams.topMargin = (int) (baseRBHeight * 1.6) + mRowPos[offsetIndex];
            }
            if (mMaxShowNum == 1) {
                width = baseRBWidth;
                height = baseRBHeight;
                layoutParams.topMargin = 0;
            }
            layoutParams.width = width;
            layoutParams.height = height;
            lastRow = row;
            if (row == mRowNum - 1 && mMaxShowNum != 1) {
                danmuView.setTag(mRowNum);
            } else {
                danmuView.setTag(0);
            }
            danmuView.setLayoutParams(layoutParams);
            danmuView.setX(mScreenWidth);
            danmuView.setPadding(40, 2, 40, 2);
            addView(danmuView);
            danmuView.setClickable(true);
            danmuView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks repeat taps on this sprite until it is recycled.
                    danmuView.setClickable(false);
                    // Swaps the background to frames 1, 2 and 3 at 40, 80 and 120 ms, each time
                    // setting the layout size to 70x57 dp.
                    for (int i = 1; i <= 3; i++) {
                        final Drawable drawable = mDrawables.get(i - 1);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LayoutParams layoutParams = (LayoutParams) danmuView.getLayoutParams();
                                layoutParams.width = DensityUtils.dipToPx(70);
                                layoutParams.height = DensityUtils.dipToPx(57);
                                danmuView.setBackground(drawable);
                            }
                        }, i * 40);
                    }
                    // At 300 ms, after the last frame, the sprite is hidden for the rest of its
                    // pass.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            danmuView.setVisibility(View.GONE);
                        }
                    }, 300);

                    clickTime++;

                    if (mHBViewCallBack != null) {
                        mHBViewCallBack.onClick();
                    }
                }
            });
            // add, not set: init calls this with ascending i on an empty list.
            mChildList.add(i, danmuView);
        }

    }

    //开始发送弹幕，during 后结束并回调点击次数
    public void start() {
        // Ignores calls while a session is already running.
        if (isEnd) {
            for (int i = 0; i < mMaxShowNum; i++) {
                // Launches are staggered at 0, 500, 1000 … ms. With 7 sprites the last is due at
                // 3000 ms.
                mHandler.sendEmptyMessageDelayed(i, mDelayDuration * i);
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Drops pending launches and requeued passes; sprites in flight finish their
                    // current pass.
                    mHandler.removeCallbacksAndMessages(null);
                    isEnd = true;
                    if (mHBViewCallBack != null) {
                        // Posted on the view rather than mHandler, so it is outside the queue that
                        // stop and the line above clear.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHBViewCallBack.onFinish(clickTime);
                            }
                        }, 500);

                    }
                }
            }, during);
            // Marks the session as running so that finished passes keep queuing.
            isEnd = false;
        }
    }

    public interface HBViewCallBack {
        void onFinish(int times);

        void onClick();
    }

    /**
     * 清除视图所有弹幕
     */
    public void stop() {
        // Hides the view immediately, then stops every sprite's animation.
        setVisibility(GONE);
        for (int i = 0; i < mChildList.size(); i++) {
            mChildList.get(i).clearAnimation();
            mChildList.get(i).animate().cancel();
        }
        // Because isEnd is still false at this point, any message an ending animation queued
        // during cancel is dropped here too.
        mHandler.removeCallbacksAndMessages(null);
        isEnd = true;
    }


    public void setHBViewCallBack(HBViewCallBack mHBColorPacketViewCallBack) {
        mHBViewCallBack = mHBColorPacketViewCallBack;
    }

    /**
     * 重置发送红包次数；
     */
    public void resetTimes() {
        this.clickTime = 0;
    }

    /**
     * 初始化弹幕时长并显示
     */
    public void initDanmuTime(long during) {
        this.during = during;
        // Fades in only when hidden, for example after stop, which leaves the view GONE.
        if (getVisibility() == GONE) {
            switchAnimation(XCAction.SHOW);
        }
        // A new session starts its tap count from zero.
        this.clickTime = 0;
    }

    /**
     * 隐藏
     */
    public void hide() {
        switchAnimation(XCAction.HIDE);
    }

    /**
     * 切换显隐性并执行动画
     */
    private void switchAnimation(final XCAction action) {
        AlphaAnimation alphaAnimation;
        if (action == XCAction.HIDE) {
            // Fade-out takes 400 ms; fade-in takes 1000 ms.
            alphaAnimation = new AlphaAnimation(1.0f, 0);
            alphaAnimation.setDuration(400);
        } else {
            alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(1000);
        }
        startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only when the fade ends, so a hiding view stays visible while
                // it fades out.
                if (action == XCAction.HIDE) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
