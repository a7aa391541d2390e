/*
 * Floating home-page advertisement: a bubble of text above a clickable image. The whole widget
 * fades toward the ad's own alpha while the list is dragged, and back to full opacity once
 * scrolling stops. The list's scroll callbacks drive this through delayed messages on mHandler,
 * which is built with this widget as its listener and is dispatched in handleMessage. A 100 ms
 * delay folds a burst of scroll events into one fade. setData accepts a new FloatAdvertise only
 * when it has an image and passes its update check, then shows the bubble for up to 7 seconds.
 * mBubbleShowTime is shared by the click, message and data paths, and keeps the bubble hidden
 * after a dismissal until new data arrives.
 */
package com.quanoto.modules.main.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;

import app.handler.ForwardingHandler;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.ViewAnimUtils;

public class HomeFloatAdvertiseWidget extends LinearLayout implements View.OnClickListener, ForwardingHandler.MessageListener {

    /**
     * Bubble lifetime in milliseconds. It is also the value that marks the bubble as used up,
     * because checkShowBubble requires mBubbleShowTime to be below it.
     */
    private final static int BUBBLE_SHOW_TIME = 7000;
    /**
     * MSG_SHOW fades the widget in, MSG_DISMISS fades it out, and MSG_BUBBLE_DISMISS ends the
     * bubble for the current data.
     */
    private final static int MSG_SHOW = 1;
    private final static int MSG_DISMISS = 2;
    private final static int MSG_BUBBLE_DISMISS = 3;

    private TextView mBubbleView;
    private QuanotoImageView mImageView;

    private FloatAdvertise mAdvertiseModule;

    private ForwardingHandler mHandler = new ForwardingHandler(this);
    /**
     * True from the first touch-driven scroll event until the list goes idle. It stops
     * updateLayout from posting again and tells the idle branch that a fade-back is owed.
     */
    private boolean mScrolling;
    private int width;

    private OnImageClickListener mImageClickListener;
    private ObjectAnimator mImageAlphaAnimator;
    /**
     * True from SCROLL_STATE_TOUCH_SCROLL until the next SCROLL_STATE_IDLE, including any fling in
     * between.
     */
    private boolean mTouchScroll;
    /**
     * 气泡显示时间，达到7秒后不再显示气泡
     */
    private long mBubbleShowTime;

    public HomeFloatAdvertiseWidget(Context context) {
        this(context, null);
    }

    public HomeFloatAdvertiseWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFloatAdvertiseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 检测是否可以显示气泡
     */
    private boolean checkShowBubble() {
        return mAdvertiseModule != null && !TextUtils.isEmpty(mAdvertiseModule.getAdname())
                && mBubbleShowTime < BUBBLE_SHOW_TIME;
    }

    /**
     * 动画结束时的透明度，没有数据时是1
     */
    private float getEndAlpha() {
        if (mAdvertiseModule == null) {
            return 1f;
        }
        return mAdvertiseModule.getAdvertiseAlpha();
    }

    /**
     * 隐藏气泡
     */
    private void hideBubble() {
        // Fades from the bubble's current alpha, so an interrupted fade carries on smoothly. The
        // view becomes GONE only when the 300 ms animation ends.
        ObjectAnimator animator = ViewAnimUtils.fadeAlpha(mBubbleView, mBubbleView.getAlpha(), getEndAlpha(),
                300, new ViewAnimUtils.AnimatorEndCallback() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mBubbleView.setVisibility(View.GONE);
                    }
                }
        );
        if (animator != null) {
            animator.start();
        }
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.float_advertise_widget, this, true);
        mBubbleView = (TextView) findViewById(R.id.float_advertise_tb);
        mImageView = (QuanotoImageView) findViewById(R.id.float_advertise_iv);
        mImageView.setOnClickListener(this);

        setAlpha(1f);

        width = DensityUtils.scaleInt(60);

    }

    private void updateLayout() {
        // Example: touch scroll events arrive every 16 ms. The first one sets mScrolling and
        // queues MSG_DISMISS for 100 ms later, and the rest skip this block until the list is
        // idle.
        if (width > 0 && !mScrolling) {
            mScrolling = true;
            //将'收起'和'显示'发送到队列，这样所有滚动的中间和开始位置时候的事件都不会响应，实际上无用的事件，没有必要响应。
            mHandler.removeMessages(MSG_DISMISS);
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 100);
        }
    }


    private void updateView() {
        if (mAdvertiseModule != null && !TextUtils.isEmpty(mAdvertiseModule.getAdname())) {
            // 每次更新数据，都显示一次气泡
            mBubbleView.setText(mAdvertiseModule.getAdname());
        }
        // Called even when the ad has no name; checkShowBubble then fails and the bubble is
        // hidden. With a name, it restarts the 7-second timer.
        setBubbleVisibility(View.VISIBLE);

        ImageLoaderManager.displayImageSized(new ImageOptions2(mImageView, mAdvertiseModule.getAdImg()), DensityUtils.scaleInt(60), DensityUtils.scaleInt(60));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_DISMISS:
                hideAdvertise();
                break;
            case MSG_SHOW:
                showAdvertise(500L);
                break;
            case MSG_BUBBLE_DISMISS:
                // Marks the bubble as used up, so later visibility calls keep it hidden until
                // setData brings new data.
                mBubbleShowTime = BUBBLE_SHOW_TIME;
                hideBubble();
                break;
        }
    }

    /**
     * 隐藏悬浮小窗，500ms渐变到结束透明度
     */
    public void hideAdvertise() {
        // Cancelling first stops a running show fade from fighting this one. The new fade starts
        // from wherever the old one left the alpha.
        if (mImageAlphaAnimator != null) {
            mImageAlphaAnimator.cancel();
        }
        mImageAlphaAnimator = ViewAnimUtils.fadeAlpha(this, getAlpha(), getEndAlpha(), 500, null);
        if (mImageAlphaAnimator != null) {
            mImageAlphaAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Tags the clicked view with the current model so the listener can read it with getTag.
        // The tag is null when no data is set.
        v.setTag(mAdvertiseModule);
        if (v.getId() == R.id.float_advertise_iv) {
            mBubbleShowTime = BUBBLE_SHOW_TIME;
            mBubbleView.setVisibility(View.GONE);
            if (mImageClickListener != null) {
                mImageClickListener.onImageClick(v);
            }
        }
    }

    public void onScroll(int totalItemCount) {
        if (!mTouchScroll) {
            // 不是手动触摸的情况下的滚动事件，不进行反应
            return;
        }
        updateLayout();
    }

    public void onScrollStateChanged(int scrollState) {
        // Any state change drops a pending fade-in, so starting a new drag within the 100 ms idle
        // delay keeps the widget faded.
        mHandler.removeMessages(MSG_SHOW);
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            //主动滚动
            mTouchScroll = true;
        } else if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            //停止状态，发送消息，广告图恢复常态
            mTouchScroll = false;
            // Only a scroll that reached updateLayout owes a fade-back. A touch that goes idle
            // without an onScroll call in between leaves the alpha alone.
            if (mScrolling) {
                mHandler.sendEmptyMessageDelayed(MSG_SHOW, 100);
            }
            mScrolling = false;
        }
    }

    /**
     * 设置气泡显隐，需要在7秒显隐计时之内，否则隐藏
     */
    public void setBubbleVisibility(int visibility) {
        // When the bubble may not show, any requested visibility becomes GONE, and a pending
        // timeout is dropped.
        if (!checkShowBubble()) {
            mHandler.removeMessages(MSG_BUBBLE_DISMISS);
            mBubbleView.setVisibility(View.GONE);
            return;
        }
        // Removing first restarts the 7-second countdown on each VISIBLE request instead of
        // stacking timers. Other visibilities just cancel it.
        mHandler.removeMessages(MSG_BUBBLE_DISMISS);
        if (visibility == View.VISIBLE) {
            mHandler.sendEmptyMessageDelayed(MSG_BUBBLE_DISMISS, BUBBLE_SHOW_TIME);
        }
        mBubbleView.setVisibility(visibility);
    }

    public void setData(FloatAdvertise module) {
        // Clearing the model leaves the current views untouched; the next setVisibility call then
        // forces the widget GONE.
        if (module == null) {
            mAdvertiseModule = null;
            return;
        }
        if (mAdvertiseModule == module) {
            //相同的类不需要设置
            return;
        }
        // Rejected data leaves the current ad and bubble state on screen unchanged.
        if (!module.checkHomeAdvertiseUpdate(mAdvertiseModule) || TextUtils.isEmpty(module.getAdImg())) {
            return;
        }
        // Reset before updateView so the bubble can show again for the new ad.
        this.mBubbleShowTime = 0;
        this.mAdvertiseModule = module;
        updateView();
    }

    @Override
    public void setVisibility(int visibility) {
        // With no data the widget is always GONE, whatever visibility was requested.
        if (mAdvertiseModule == null) {
            super.setVisibility(View.GONE);
            return;
        }
        setBubbleVisibility(visibility);
        super.setVisibility(visibility);
    }


    /**
     * 显示出来
     */
    public void showAdvertise(long duration) {
        if (mImageAlphaAnimator != null) {
            mImageAlphaAnimator.cancel();
        }
        // Always ends at alpha 1; handleMessage uses a 500 ms fade after scrolling stops.
        mImageAlphaAnimator = ViewAnimUtils.fadeAlpha(this, getAlpha(), 1f, duration, null);
        if (mImageAlphaAnimator != null) {
            mImageAlphaAnimator.start();
        }
    }

    public void setOnImageClickListener(OnImageClickListener imageClickListener) {
        this.mImageClickListener = imageClickListener;
    }

    public void stopAnimationCountDown() {
        // A pending MSG_BUBBLE_DISMISS stays queued, so the bubble timer keeps running.
        mHandler.removeMessages(MSG_SHOW);
        mHandler.removeMessages(MSG_DISMISS);
        //恢复状态
        setAlpha(1);
    }

    public interface OnImageClickListener {
        void onImageClick(View view);
    }
}
