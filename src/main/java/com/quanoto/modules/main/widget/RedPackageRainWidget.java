/*
 * Shows a floating widget whose image and countdown follow the phase of a timed activity, and
 * fades it out while a list scrolls. setData keeps a new model only when
 * checkRedPackageRainDataUpdate reports a change, then starts a one-second loop in handleMessage.
 * That loop calls refreshCountDown until it returns false. Scroll callbacks post delayed hide and
 * show messages through the same WeakHandler, so fades and the countdown share one message queue.
 * The handler is built in initView, which every constructor calls before any other method can run.
 */
package com.quanoto.modules.main.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.base.handler.WeakHandler;
import app.util.ViewAnimUtils;
import app.util.DensityUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.res.AppResources;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 红包雨浮窗控件：按活动阶段显示倒计时和对应图片，滑动时淡出、静止后淡入
 */
public class RedPackageRainWidget extends FrameLayout implements WeakHandler.MessageCallback {
	
	/** 开始播放动画 */
	private static final int MSG_SHOW_IMAGE_ANIMATION = 0x01;
	
	/** 开始停止动画 */
	private static final int MSG_HIDE_IMAGE_ANIMATION = 0x02;
	
	/**
	 * 刷新时间消息
	 */
	private static final int MSG_REFRESH_COUNT_DOWN = 0x03;
	
	/** 透明度动画持续时间 */
	private static final long FADE_IN_DURATION = 500;
	
	/** 图片 */
	private QuanotoImageView mImageView;
	
	/** 数字时间 */
	private TextView mTiming;
	
	/** 数据模型 */
	private FloatAdvertise mAdvertiseModule;
	
	/** 动画主控 */
	private ObjectAnimator mImageAlphaAnimator;
	
	/** 手势滑动 */
	private boolean mTouchScroll;
	
	/** 正在滑动 */
	private boolean mScrolling;
	
	/**
	 * 红包雨图片所用的index
	 */
	private int mRedPackageImageIndex = -1;
	
	/**
	 * tab信息
	 */
	private String mTabInfo;
	
	/**
	 * 自定义Handler
	 */
	private WeakHandler mHandler;
	
	static {
		ReportUtil.addClassCallTime(2033701561);
		ReportUtil.addClassCallTime(-270675547);
	}
	
	public RedPackageRainWidget(Context context) {
		super(context);
		initView(context);
	}
	
	public RedPackageRainWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public RedPackageRainWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	/**
	 * 初始化View
	 */
	private void initView(Context context) {
		// Clears any existing children before the layout is inflated and attached to this view.
		removeAllViews();
		// This class is the handler's MessageCallback, so every posted message comes back to
		// handleMessage on this widget.
		mHandler = new WeakHandler(this);
		LayoutInflater.from(context).inflate(AppResources.LayoutRes.red_package_rain_widget, this, true);
		mImageView = (QuanotoImageView) findViewById(AppResources.IdRes.package_rain_image);
		mTiming = (TextView) findViewById(AppResources.IdRes.package_rain_timing);
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
				case MSG_REFRESH_COUNT_DOWN:
					// While a phase is active, the next tick is posted one second later. Once
					// refreshCountDown returns false, the whole queue is cleared, including any
					// pending show or hide fade.
					if(refreshCountDown()) {
						mHandler.sendEmptyMessageDelayed(MSG_REFRESH_COUNT_DOWN,
								TimeUnit.SECONDS.toMillis(1));
					} else {
						mHandler.removeCallbacksAndMessages(null);
					}
					break;
				case MSG_SHOW_IMAGE_ANIMATION:
					showAdvertise(FADE_IN_DURATION);
					break;
				case MSG_HIDE_IMAGE_ANIMATION:
					hideAdvertise();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 刷新时间
	 *
	 * @return true 继续倒计时，false 停止
	 */
	private boolean refreshCountDown() {
		if (mAdvertiseModule == null) {
			return false;
		}
		// Estimates server time by adding the stored offset to the local clock.
		long serverTime = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
		// 活动开始时间
		long startTime = mAdvertiseModule.getStartTime();
		// 活动临近结束时间
		long endTime10M = mAdvertiseModule.getNearToEndTime();
		// 活动结束时间
		long endTime = mAdvertiseModule.getEndTime();
		
		// 要切换显示的 红包雨 图片所用的index，默认-1
		int nextImageIndex = -1;
		// 要显示的时间戳
		long showTimeStamp = -1;
		// 第一阶段，活动还没有开始
		if (startTime >= serverTime) {
			// Phase 0 is before the start. For example, with the start at 10:00:00 and server time
			// at 09:59:30, the index is 0 and 30000 ms remain. A start equal to server time still
			// lands here, with 0 ms.
			nextImageIndex = 0;
			showTimeStamp = startTime - serverTime;
		} else if (startTime < serverTime && endTime10M >= serverTime) {
			// Phase 1 runs from the start to the near-end time. Phase 2 runs from then to the end.
			nextImageIndex = 1;
			showTimeStamp = endTime10M - serverTime;
		} else if (endTime10M < serverTime && endTime >= serverTime) {
			nextImageIndex = 2;
			showTimeStamp = endTime - serverTime;
		}
		
		// After the end time no branch matches, so the value stays -1. The widget is then hidden
		// and false stops the loop.
		if (showTimeStamp < 0) {
			setVisibility(GONE);
		} else {
			// Only phase 0 shows digits. The later phases show only their image.
			if (nextImageIndex > 0) {
				mTiming.setVisibility(GONE);
			} else {
				if (mTiming.getVisibility() != VISIBLE) {
					mTiming.setVisibility(VISIBLE);
				}
				mTiming.setText(TimeUtils2.formatCountDown(showTimeStamp, null));
			}
			
			// The index starts at -1, so the first refresh always loads an image. After that, an
			// image is loaded only when the phase changes.
			if (mRedPackageImageIndex != nextImageIndex) {
				mRedPackageImageIndex = nextImageIndex;
				List<String> adImgsArray = mAdvertiseModule.getAdImgsArray();
				// If the list has no entry for this phase, nothing is loaded. The index is still
				// stored, so no retry happens until the phase changes again.
				if (!CollectionUtils.isEmpty(adImgsArray) && mRedPackageImageIndex >= 0 && mRedPackageImageIndex < adImgsArray.size()) {
					ImageLoader.load(new ImageRequestBuilder(mImageView, adImgsArray.get(mRedPackageImageIndex)),
							DensityUtils.dpToPx(65), DensityUtils.dpToPx(85));
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 开始倒计时
	 */
	public void startCountDown() {
		// Removing any pending tick keeps one loop running. The first refresh then comes a full
		// second later.
		if (mHandler.hasMessages(MSG_REFRESH_COUNT_DOWN)) {
			mHandler.removeMessages(MSG_REFRESH_COUNT_DOWN);
		}
		mHandler.sendEmptyMessageDelayed(MSG_REFRESH_COUNT_DOWN,
				TimeUnit.SECONDS.toMillis(1));
	}
	
	/**
	 * 停止倒计时
	 */
	public void stopCountDown() {
		mHandler.removeMessages(MSG_REFRESH_COUNT_DOWN);
	}
	
	/**
	 * 停止循环
	 */
	public void stopAnimationCountDown() {
		// Drops pending fades and snaps back to full opacity, because a zero duration is used.
		mHandler.removeMessages(MSG_SHOW_IMAGE_ANIMATION);
		mHandler.removeMessages(MSG_HIDE_IMAGE_ANIMATION);
		showAdvertise(0);
	}
	
	/**
	 * 显示广告
	 *
	 * @param duration 显示动画时长
	 */
	public void showAdvertise(long duration) {
		// Cancelling first stops two fades from fighting. Starting from the current alpha lets an
		// interrupted fade carry on without a jump.
		if (mImageAlphaAnimator != null) {
			mImageAlphaAnimator.cancel();
		}
		mImageAlphaAnimator = ViewAnimUtils.fadeAlpha(this, getAlpha(), 1F, duration, null);
		if (mImageAlphaAnimator != null) {
			mImageAlphaAnimator.start();
		}
	}
	
	/**
	 * 隐藏广告
	 */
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
	 * 滚动
	 */
	public void onScroll() {
		// Only the first scroll of a drag posts a hide, after 100 ms. mScrolling stays true until
		// the list comes to rest.
		if (mTouchScroll && !mScrolling) {
			mScrolling = true;
			mHandler.removeMessages(MSG_HIDE_IMAGE_ANIMATION);
			mHandler.sendEmptyMessageDelayed(MSG_HIDE_IMAGE_ANIMATION, 100);
		}
	}
	
	/**
	 * 滑动状态改变
	 *
	 * @param state 滑动状态，1 被拖动，0 静止
	 */
	public void onScrollStateChanged(int state) {
		// 先取消显示动画消息
		mHandler.removeMessages(MSG_SHOW_IMAGE_ANIMATION);
		
		// Every state change first cancels a pending show. At rest, the show is posted for 1.5 s
		// later, so a new drag within that time keeps the widget faded. Other states only cancel.
		if (1 == state) {
			// 被拖动
			mTouchScroll = true;
		} else if (state == 0) {
			// 静止
			mTouchScroll = false;
			mScrolling = false;
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_IMAGE_ANIMATION, 1500);
		}
	}
	
	/**
	 * 透明度
	 *
	 * @return 隐藏时的透明度
	 */
	private float getEndAlpha() {
		// With no model, the hide fade ends at full opacity and gives no visible change.
		if (mAdvertiseModule == null) {
			return 1f;
		}
		return mAdvertiseModule.getAdvertiseAlpha();
	}
	
	/**
	 * 更新界面
	 */
	private void updateView() {
		startCountDown();
	}
	
	/**
	 * 设置数据源
	 *
	 * @param model 广告数据
	 */
	public void setData(FloatAdvertise model) {
		if (model == null) {
			mAdvertiseModule = null;
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			// 数据有更新才更新界面
			if (model.checkRedPackageRainDataUpdate(mAdvertiseModule)) {
				// An unchanged model leaves the running countdown on the old data.
				mAdvertiseModule = model;
				updateView();
			}
		}
	}
}
