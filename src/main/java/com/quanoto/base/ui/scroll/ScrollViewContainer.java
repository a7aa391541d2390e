/*
 * Stacks three children vertically and slides them together by one shared offset, mMoveLen, which
 * runs from 0 (index 0, first child in place) to minus the container height (index 1). onMeasure
 * must run first: it caches the children and installs touch listeners that set canPullUp when the
 * first child, a ScrollView, is scrolled to its end, and canPullDown when the third child, a
 * LinearLayout, is at scroll 0. dispatchTouchEvent drags the offset with vertical finger movement.
 * On release, a Timer posts to scrollUpAndDownHandler every 2 ms, which steps the offset by SPEED
 * toward the chosen end and lays the children out again.
 */
package com.quanoto.base.ui.scroll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollViewContainer extends RelativeLayout
{

	/**
	 * Values for state; SPEED is the pixels moved per timer message.
	 */
	public static final int AUTO_UP = 0;
	public static final int AUTO_DOWN = 1;
	public static final int ANIMATION_DONE = 2;
	public static final float SPEED = 6.5f;
	private VelocityTracker mVelocityTracker;

	/**
	 * When false, the bottom view is placed at the middle view's top instead of below it.
	 */
	private boolean isMiddleViewShow = true;
	private View mTopView;
	private View mMiddleView;
	private View mBottomView;
	private int mViewHeight;
	private int mViewWidth;

	private AnimTimer mAnimTimer;
	/**
	 * Vertical offset applied to all children; drags clamp it to the range -mViewHeight..0.
	 */
	private float mMoveLen;
	private float mLastY;

	private boolean canPullDown;
	private boolean canPullUp;
	/**
	 * Starts as ANIMATION_DONE.
	 */
	private int state = 2;
	private int mCurrentViewIndex = 0;

	private ScrollListener mScrollListener;

	/**
	 * Touch start used only by the top view's listener; dispatchTouchEvent keeps its own in
	 * initY/initX.
	 */
	private int startY = 0;
	private int startX = 0;

	public ScrollViewContainer(Context context)
	{
		this(context, null);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		mAnimTimer = new AnimTimer(this.scrollUpAndDownHandler);
	}

	public void cancelTimer()
	{
		// Leaves timer null; the next release in dispatchTouchEvent creates a new Timer.
		mAnimTimer.cancel();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			if (mVelocityTracker == null)
			{
				// 获取VelocityTracker实例
				mVelocityTracker = VelocityTracker.obtain();
			}
			else
			{
				// 重置速率追踪器内部的状态
				mVelocityTracker.clear();
			}

			// 提供给VelocityTracker需要分析的移动事件
			mVelocityTracker.addMovement(event);
			mLastY = event.getY();
			initY = (int) event.getRawY();
			initX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			mVelocityTracker.addMovement(event);
			int endY1 = (int) event.getRawY();
			int endX1 = (int) event.getRawX();
			int yy = endY1 - initY;
			int xx = endX1 - initX;
			// Horizontal gestures leave the offset alone and pass through unchanged.
			boolean isOnX = Math.abs(xx) > Math.abs(yy);
			if (!isOnX)
			{
				if (canPullUp && mCurrentViewIndex == 0)
				{
					// Adds this move's finger delta. With mViewHeight 1000 and offset -995, a
					// further -20 clamps to -1000 and switches to index 1.
					mMoveLen += (event.getY() - mLastY);
					if (mMoveLen > 0)
					{
						mMoveLen = 0;
						mCurrentViewIndex = 0;
					}
					else if (mMoveLen < -mViewHeight)
					{
						mMoveLen = -mViewHeight;
						mCurrentViewIndex = 1;
					}
					// After more than 8 px of drag, the event is turned into a cancel before it
					// reaches super, so the children drop the gesture while the container moves.
					if (mMoveLen < -8)
					{
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
				}
				else if (canPullDown && mCurrentViewIndex == 1)
				{
					mMoveLen += (event.getY() - mLastY);
					if (mMoveLen < -mViewHeight)
					{
						mMoveLen = -mViewHeight;
						mCurrentViewIndex = 1;
					}
					else if (mMoveLen > 0)
					{
						mMoveLen = 0;
						mCurrentViewIndex = 0;
					}
					// Same 8 px rule measured from -mViewHeight, so 8 - 1000 = -992 for a height
					// of 1000.
					if (mMoveLen > 8 - mViewHeight)
					{
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
				}
				mLastY = event.getY();
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			int endY = (int) event.getRawY();
			int endX = (int) event.getRawX();
			int y = endY - initY;
			int x = endX - initX;
			boolean isonX = Math.abs(x) > Math.abs(y);
			// Only a release that is vertical, or that leaves the offset between its two ends, can
			// start the snap animation.
			if (!isonX || (mMoveLen != 0 && mMoveLen != -mViewHeight))
			{
				mLastY = event.getY();
				mVelocityTracker.addMovement(event);
				// 以1000为单位计算速率，即每一秒移动的像素值
				mVelocityTracker.computeCurrentVelocity(1000);
				float yVelocity = mVelocityTracker.getYVelocity();
				if (mMoveLen != 0 && mMoveLen != -mViewHeight)
				{
					if (Math.abs(yVelocity) < 300)
					{
						// A slow release goes up once a third of the height is passed. With height
						// 900, -400 ≤ -300 gives AUTO_UP and -200 gives AUTO_DOWN; any offset
						// above -300 also passes the second test.
						if (mMoveLen <= -mViewHeight / 3)
						{
							state = AUTO_UP;
						}
						else if (mMoveLen > -mViewHeight * 2 / 3)
						{
							state = AUTO_DOWN;
						}
					}
					else
					{
						// A negative velocity means the finger moved up, so a fast flick follows
						// its direction.
						if (yVelocity < 0)
						{
							state = AUTO_UP;
						}
						else
						{
							state = AUTO_DOWN;
						}
					}
					// 重新启动自动滚动的定时任务
					if (mAnimTimer.timerTask != null)
					{
						mAnimTimer.timerTask.cancel();
						mAnimTimer.timerTask = null;
					}
					if (mAnimTimer.timer == null)
					{
						mAnimTimer.timer = new Timer();
					}
					mAnimTimer.timerTask = mAnimTimer.new AnimTask(mAnimTimer.handler);
					// Any earlier task is cancelled first, so only one task posts messages at a
					// time.
					mAnimTimer.timer.schedule(mAnimTimer.timerTask, 0L, 2L);
				}
			}
			break;

		}
		try
		{
			super.dispatchTouchEvent(event);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Always reports the event as handled, so this container keeps receiving the whole gesture
		// even when super throws.
		return true;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Stops the timer and drops pending messages so nothing runs on this view after detach.
		mAnimTimer.cancel();
		if (scrollUpAndDownHandler != null)
		{
			scrollUpAndDownHandler.removeCallbacksAndMessages(null);
			scrollUpAndDownHandler = null;
		}
		if (upTopHandler != null)
		{
			upTopHandler.removeCallbacksAndMessages(null);
			upTopHandler = null;
		}
		if (downBottomHandler != null)
		{
			downBottomHandler.removeCallbacksAndMessages(null);
			downBottomHandler = null;
		}
	}

	private int initY;
	private int initX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// isBottomScrollTop被设置时拦截一次事件
		if(isBottomScrollTop) {
			isBottomScrollTop = false;
			return true;
		}
		else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Each child sits below the previous one, shifted by the offset, with a 54 dp gap after
		// the top view.
		mTopView.layout(0, (int) mMoveLen, mViewWidth, mTopView.getMeasuredHeight() + (int) mMoveLen);
		if (isMiddleViewShow)
		{
			mMiddleView.layout(0, mTopView.getMeasuredHeight() + (int) mMoveLen + DensityUtils.dpToPx(54), mViewWidth,
					mTopView.getMeasuredHeight() + (int) mMoveLen + mMiddleView.getMeasuredHeight() + DensityUtils.dpToPx(54));
			mBottomView.layout(0, mTopView.getMeasuredHeight() + mMiddleView.getMeasuredHeight() + (int) mMoveLen + DensityUtils.dpToPx(54), mViewWidth, mTopView
					.getMeasuredHeight()
					+ mMiddleView.getMeasuredHeight()
					+ (int) mMoveLen
					+ mBottomView.getMeasuredHeight() + DensityUtils.dpToPx(54)); // 设置mBottomView 的位置
		}
		else
		{
			mMiddleView.layout(0, mTopView.getMeasuredHeight() + (int) mMoveLen + DensityUtils.dpToPx(54), mViewWidth,
					mTopView.getMeasuredHeight() + (int) mMoveLen + mMiddleView.getMeasuredHeight() + DensityUtils.dpToPx(54));
			mBottomView.layout(0, mTopView.getMeasuredHeight() + (int) mMoveLen + DensityUtils.dpToPx(54), mViewWidth,
					mTopView.getMeasuredHeight() + (int) mMoveLen + mBottomView.getMeasuredHeight() + DensityUtils.dpToPx(54)); // 设置mBottomView的位置
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Must run before any layout or touch handling: it caches the container size and the first
		// three children, and the listeners cast child 0 to ScrollView and child 2 to
		// LinearLayout.
		mViewHeight = getMeasuredHeight();
		mViewWidth = getMeasuredWidth();
		mTopView = getChildAt(0);
		mMiddleView = getChildAt(1);
		mBottomView = getChildAt(2);
		mTopView.setOnTouchListener(topViewTouchListener);
		mBottomView.setOnTouchListener(bottomViewTouchListener);
	}

	/**
	 * topView touch listener
	 */
	private OnTouchListener topViewTouchListener = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			ScrollView innerScrollView = (ScrollView) v;

			boolean isIntercept = false;
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				startY = (int) event.getRawY();
				startX = (int) event.getRawX();
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				int endY1 = (int) event.getRawY();
				int endX1 = (int) event.getRawX();
				int yy = endY1 - startY;
				int xx = endX1 - startX;
				isIntercept = Math.abs(xx) > Math.abs(yy);
				break;
			default:
				break;
			}
			// Recomputed on every touch: true when scrollY has reached content height minus
			// viewport height while index 0 is shown.
			canPullUp = (innerScrollView.getScrollY() >= (innerScrollView.getChildAt(0).getMeasuredHeight() - innerScrollView.getMeasuredHeight()))
					&& (mCurrentViewIndex == 0);
			// Returning true for a horizontal move keeps the ScrollView's own onTouchEvent from
			// running.
			return isIntercept;
		}
	};

	/**
	 * bottomView touch listener
	 */
	private OnTouchListener bottomViewTouchListener = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			LinearLayout otherView = (LinearLayout) v;
			// Returns false so the bottom view still handles the touch itself.
			canPullDown = otherView.getScrollY() == 0 && mCurrentViewIndex == 1;
			return false;
		}
	};

	private Handler scrollUpAndDownHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Nothing moves unless a listener is set and the offset is off 0. From -600 with
			// height 1000, AUTO_UP needs 400 / 6.5 ≈ 62 messages, about 124 ms.
			if (mMoveLen != 0 && mScrollListener != null)
			{
				if (state == AUTO_UP)
				{
					mMoveLen -= SPEED;
					if (mMoveLen <= -mViewHeight)
					{
						mMoveLen = -mViewHeight;
						state = ANIMATION_DONE;
						mCurrentViewIndex = 1;
					}
				}
				else if (state == AUTO_DOWN)
				{
					mMoveLen += SPEED;
					if (mMoveLen >= 0)
					{
						mMoveLen = 0;
						state = ANIMATION_DONE;
						mCurrentViewIndex = 0;
					}
				}
				else
				{
					// Once state is ANIMATION_DONE, the next message stops the timer.
					mAnimTimer.cancel();
				}
			}

			requestLayout();
		}
	};

	/**
	 * Owns the Timer and its current task; the task only forwards ticks to the handler.
	 */
	final class AnimTimer
	{
		Timer timer;
		AnimTask timerTask;
		Handler handler;

		public AnimTimer(Handler handler)
		{
			this.handler = handler;
			timer = new Timer();
		}

		public void cancel()
		{
			if (timerTask != null)
			{
				timerTask.cancel();
				timerTask = null;
			}
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
		}

		final class AnimTask extends TimerTask
		{
			private Handler handler;

			public AnimTask(Handler handler)
			{
				this.handler = handler;
			}

			@Override
			public void run()
			{
				// Runs on the Timer thread; sending an empty message moves the work to the
				// handler's thread, where touching the views is allowed.
				handler.obtainMessage().sendToTarget();
			}

		}
	}

	/**
	 * Snaps to offset 0 and index 0 in one message, without animation, only when a listener is
	 * set.
	 */
	public Handler upTopHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (mScrollListener != null)
			{
				mMoveLen += SPEED;
				mMoveLen = 0;
				state = ANIMATION_DONE;
				// 在最顶部canPullUp可以直接设成false 不能上拉加载更多了
				canPullUp = false;
				mCurrentViewIndex = 0;
				requestLayout();
			}
		}
	};
	/**
	 * Snaps straight to -mViewHeight and index 1, with the same listener condition.
	 */
	public Handler downBottomHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (mScrollListener != null)
			{
				mMoveLen += SPEED;
				mMoveLen = -mViewHeight;
				state = ANIMATION_DONE;
				mCurrentViewIndex = 1;
				requestLayout();
			}
		}
	};

	public void setmScrollListener(ScrollListener mScrollListener)
	{
		this.mScrollListener = mScrollListener;
	}

	/**
	 * Has no methods; only whether an instance is set matters, because every handler requires it
	 * before moving the views.
	 */
	public interface ScrollListener
	{
	}

	/**
	 * isBottomNeedHandle makes the next onInterceptTouchEvent call return true once.
	 */
	public void setCanPullDown(boolean isPullDown, boolean isBottomNeedHandle)
	{
		canPullDown = isPullDown;
		isBottomScrollTop = isBottomNeedHandle;
	}

	private boolean isBottomScrollTop = false;

	public void setIsMiddleViewShow(boolean isMiddleShow)
	{
		// Takes effect at the next layout; this setter does not request one.
		isMiddleViewShow = isMiddleShow;
	}
}
