/*
 * Shows a floating home-page advert as an image with an optional text bubble, fades it while the
 * user scrolls a list and restores it when scrolling stops. setData accepts a new advert and loads
 * it, and setVisibility decides whether the widget may appear at all. Scroll callbacks post
 * delayed messages to the handler, and handleMessage runs the alpha fades. The bubble auto-hides
 * after a fixed time. Once it has been hidden or the image clicked, it stays hidden until a
 * different advert arrives.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.base.handler.WeakHandler;
import account.AccountService;
import account.ServiceRegistry;
import app.util.ViewAnimUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 首页悬浮广告图标和气泡
 */
public class HomeAdvertiseWidget extends FrameLayout implements View.OnClickListener, WeakHandler.MessageCallback {
    /**
     * Delay in ms before the bubble auto-hides. It is also the "already shown" marker stored in
     * mBubbleShowTime.
     */
    private static final long BUBBLE_SHOW_TIME = 7000;

    private static final int MSG_SHOW_IMAGE_ANIMATION = 1;
    private static final int MSG_HIDE_IMAGE_ANIMATION = 2;
    private static final int MSG_HIDE_BUBBLE = 3;

    private static final long FADE_IN_DURATION = 500;

    private TextView mBubbleView;
    private QuanotoImageView mImageView;

    private ObjectAnimator mImageAlphaAnimator;
    /**
     * Only ever 0 or BUBBLE_SHOW_TIME here, so it works as a flag. At 0 the bubble may show. At
     * 7000 checkShowBubble returns false until setData resets it for a new advert.
     */
    private long mBubbleShowTime;
    /**
     * True from SCROLL_STATE_TOUCH_SCROLL until SCROLL_STATE_IDLE, so only scrolling that began
     * with a touch fades the widget.
     */
    private boolean mTouchScroll;
    /**
     * Set by the first scroll event of a gesture. It blocks repeated hide scheduling and tells the
     * idle handler that a fade-in is needed.
     */
    private boolean mScrolling;
    /**
     * Holds 60dp in pixels and is only read by updateLayout's guard.
     */
    private int width;

    private FloatAdvertise mAdvertiseModule;

    private HomeAdvertiseWidget.ImageClickListener mImageClickListener;

    private WeakHandler mHandler = new WeakHandler(this);

    static {
        ReportUtil.addClassCallTime(103099776);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-270675547);
    }

    public HomeAdvertiseWidget(Context context) {
        this(context, null);
    }

    public HomeAdvertiseWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAdvertiseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.home_advertise_widget, this, true);

        mBubbleView = (TextView) findViewById(AppResources.IdRes.home_advertise_bubble);
        mImageView = (QuanotoImageView) findViewById(AppResources.IdRes.home_advertise_image);
        mImageView.setOnClickListener(this);

        // Starts fully opaque; hideAdvertise later fades down to the advert's own alpha.
        setAlpha(1.0f);
        width = DensityUtils.dpToPx(60);
    }

    /**
     * Only called from setData after mAdvertiseModule was assigned a non-null advert, so the
     * getAdImg dereference below cannot hit null here.
     */
    private void updateView() {
        // Without a name the bubble keeps its previous text, but checkShowBubble then keeps it
        // hidden anyway.
        if (mAdvertiseModule != null && !TextUtils.isEmpty(mAdvertiseModule.getAdname())) {
            mBubbleView.setText(mAdvertiseModule.getAdname());
        }

        // Goes through setBubbleVisibility, so the 7000 ms auto-hide is scheduled whenever the
        // bubble may show.
        setBubbleVisibility(VISIBLE);
        ImageLoader.loadImage(new ImageRequestBuilder(mImageView, mAdvertiseModule.getAdImg()), DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
    }

    public void setOnImageClickListener(HomeAdvertiseWidget.ImageClickListener listener) {
        mImageClickListener = listener;
    }

    /**
     * A null advert only clears the model; views are not touched until setVisibility is next
     * called, which then forces GONE. A non-null advert replaces the current one only if it is a
     * different instance, checkHomeAdvertiseUpdate accepts it against the old one, and it has an
     * image URL.
     */
    public void setData(FloatAdvertise advertise) {
        if (advertise == null) {
            mAdvertiseModule = null;
        } else if (mAdvertiseModule != advertise && advertise.checkHomeAdvertiseUpdate(mAdvertiseModule) && !TextUtils.isEmpty(advertise.getAdImg())) {
            // 每次有新广告的时候都显示气泡
            mBubbleShowTime = 0L;
            mAdvertiseModule = advertise;
            updateView();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // With no advert the requested visibility is ignored and the widget is always GONE.
        if (mAdvertiseModule == null) {
            super.setVisibility(GONE);
        } else {
            //如果是会员广告，未登录或本地保存的会员码与广告会员码匹配时隐藏
            if (102 == mAdvertiseModule.getAdType()) {
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    visibility = GONE;
                } else {
                    // The saved code key is the user id followed by "_coupon_code". For example,
                    // user 42 reads "42_coupon_code".
                    String savedCode = PreferenceUtils.getString(ServiceRegistry.getService(AccountService.class).getUserId() + "_coupon_code", null);
                    if (!TextUtils.isEmpty(savedCode) && savedCode.equals(mAdvertiseModule.getRedeemCode())) {
                        visibility = GONE;
                    }
                }
            }

            // The bubble follows the final visibility, so hiding the widget also cancels its
            // pending auto-hide.
            setBubbleVisibility(visibility);
            super.setVisibility(visibility);
        }
    }

    public void setBubbleVisibility(int visibility) {
        // The pending hide is removed in both branches so an old timer cannot fire after a state
        // change. A new one is posted only when showing.
        if (!checkShowBubble()) {
            mHandler.removeMessages(MSG_HIDE_BUBBLE);
            mBubbleView.setVisibility(GONE);
        } else {
            mHandler.removeMessages(MSG_HIDE_BUBBLE);
            if (visibility == VISIBLE) {
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_BUBBLE, BUBBLE_SHOW_TIME);
            }
            mBubbleView.setVisibility(visibility);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackViewClick(v);
        // The advert is attached as the view's tag before the listener runs, so onImageClick can
        // read it via getTag.
        v.setTag(mAdvertiseModule);
        if (v.getId() == AppResources.IdRes.home_advertise_image) {
            // Marks the bubble as shown so later setVisibility calls keep it hidden for this
            // advert.
            mBubbleShowTime = BUBBLE_SHOW_TIME;
            mBubbleView.setVisibility(GONE);
            if(mImageClickListener!=null){
                mImageClickListener.onImageClick(v);
            }
        }
    }

    //处理图标渐变动画和气泡隐藏的handler消息
    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case MSG_SHOW_IMAGE_ANIMATION:
                    showAdvertise(FADE_IN_DURATION);
                    break;
                case MSG_HIDE_IMAGE_ANIMATION:
                    hideAdvertise();
                    break;
                case MSG_HIDE_BUBBLE:
                    mBubbleShowTime = BUBBLE_SHOW_TIME;
                    hideBubble();
                    break;
            }
        }
    }

    /**
     * True only for a non-null advert with a non-empty name that has not yet auto-hidden or been
     * clicked.
     */
    private boolean checkShowBubble() {
        return mAdvertiseModule != null && !TextUtils.isEmpty(mAdvertiseModule.getAdname()) && mBubbleShowTime < BUBBLE_SHOW_TIME;
    }

    private void hideBubble() {
        // Fades the bubble over 300 ms to the advert's alpha, then removes it from layout when the
        // fade ends.
        ObjectAnimator animator = ViewAnimUtils.fadeAlpha(mBubbleView, mBubbleView.getAlpha(), getEndAlpha(), 300, new ViewAnimUtils.AnimatorEndCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBubbleView.setVisibility(View.GONE);
            }
        });
        if (animator != null) {
            animator.start();
        }
    }


    public void showAdvertise(long duration) {
        // Cancels any running fade first so two animators never drive this view's alpha at once.
        if (mImageAlphaAnimator != null) {
            mImageAlphaAnimator.cancel();
        }

        mImageAlphaAnimator = ViewAnimUtils.fadeAlpha(this, getAlpha(), 1f, duration, null);
        if (mImageAlphaAnimator != null) {
            mImageAlphaAnimator.start();
        }
    }

    private float getEndAlpha() {
        // Without an advert the end alpha is 1, so a hide fade leaves the widget fully opaque.
        return mAdvertiseModule == null ? 1.0f : mAdvertiseModule.getAdvertiseAlpha();
    }

    public void hideAdvertise() {
        if (mImageAlphaAnimator != null) {
            mImageAlphaAnimator.cancel();
        }

        mImageAlphaAnimator = ViewAnimUtils.fadeAlpha(this, getAlpha(), getEndAlpha(), FADE_IN_DURATION, null);
        if (mImageAlphaAnimator != null) {
            mImageAlphaAnimator.start();
        }
    }

    /**
     * Drops pending fade messages and snaps back to full opacity.
     */
    public void stopAnimationCountDown() {
        mHandler.removeMessages(MSG_SHOW_IMAGE_ANIMATION);
        mHandler.removeMessages(MSG_HIDE_IMAGE_ANIMATION);
        setAlpha(1.0f);
    }

    //滑动的时候隐藏图标
    private void updateLayout() {
        // Only the first scroll event of a gesture posts the hide; later ones return early until
        // idle clears mScrolling.
        if (width <= 0 || mScrolling) {
            return;
        }

        mScrolling = true;
        mHandler.removeMessages(MSG_HIDE_IMAGE_ANIMATION);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_IMAGE_ANIMATION, 100);
    }

    public void onScroll(int scrollY) {
        if (mTouchScroll) {
            updateLayout();
        }
    }

    public void onScrollStateChanged(int scrollState) {
        // Any state change cancels a pending fade-in, so a new touch within 100 ms of idle keeps
        // the widget faded.
        mHandler.removeMessages(MSG_SHOW_IMAGE_ANIMATION);
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            mTouchScroll = true;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mTouchScroll = false;
            // Example: the user touches and scrolls, and the hide fade starts 100 ms later. When
            // the list reaches idle, the fade back to alpha 1 starts 100 ms after that and lasts
            // 500 ms.
            if (mScrolling) {
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_IMAGE_ANIMATION, 100);
            }
            mScrolling = false;
        }
    }


    public interface ImageClickListener {
        void onImageClick(View view);
    }
}
