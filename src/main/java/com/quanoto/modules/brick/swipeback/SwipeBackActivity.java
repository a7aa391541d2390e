/*
 * Gives activities a swipe-to-go-back layer. onCreate makes the window background transparent and
 * creates a SwipeBackLayout, then onPostCreate moves the decor view's content into that layout and
 * links the previous swipe-capable activity. Subclasses opt out through isSwipeBackDisabled and
 * react to a swipe through onSwipeBackStart and onSwipeBackFinished. Start and stop are also
 * reported to an app state monitor, and onCreate is wrapped in trace enter and exit calls.
 */
package com.quanoto.modules.brick.swipeback;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.quanoto.R;
import app.util.ActivityStack;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.lang.ref.WeakReference;

/**
 * 继承自该类的Activity，自动拥有滑动退出效果
 */
@Instrumented
public class SwipeBackActivity extends FragmentActivity {
	SwipeBackLayout swipeBackLayout;

	/**
	 * Subclasses override this to opt out. The value must not change over the activity's life:
	 * swipeBackLayout is created only if this was false in onCreate, and later methods dereference
	 * it after the same check.
	 */
	public boolean isSwipeBackDisabled() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
		super.onCreate(savedInstanceState);
		if(!isSwipeBackDisabled()) {
			getWindow().setBackgroundDrawableResource(R.color.transparent_white);

			swipeBackLayout = new SwipeBackLayout(this);
			SwipeBackUtils.prepareActivity(this);
		}
		TraceMachine.exitMethod();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if(isSwipeBackDisabled())
			return;

		swipeBackLayout.mActivity = this;
		// 把DecorView原来的子View移入SwipeBackLayout，并沿用窗口背景
		TypedArray array = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
		// getResourceId gives 0 when the theme holds no resource there, and
		// setBackgroundResource(0) then clears the content's background.
		int background = array.getResourceId(0, 0);
		array.recycle();
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
		decorChild.setBackgroundResource(background);
		// A view may have only one parent, so decorChild must be removed from the decor view
		// before SwipeBackLayout can add it.
		decorView.removeView(decorChild);
		swipeBackLayout.addView(decorChild);
		swipeBackLayout.setContentView(decorChild);
		decorView.addView(swipeBackLayout);

		Activity previousActivity = ActivityStack.getPreviousActivity();
		// Linked only when the previous activity also swipes back. It is held through a
		// WeakReference so this layout does not keep that activity alive.
		if(previousActivity != null && previousActivity instanceof SwipeBackActivity && !((SwipeBackActivity) previousActivity).isSwipeBackDisabled()) {
			swipeBackLayout.mPreviousActivity = new WeakReference<>(previousActivity);
		}

		swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
			@Override
			public final void onFinished() {
				SwipeBackActivity.this.onSwipeBackFinished();
			}

			@Override
			public final void onStart() {
				SwipeBackActivity.this.onSwipeBackStart();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Activity参与页面统计
		ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
	}

	/**
	 * 重新获得焦点时，结束正在进行的滑动动画，或将ContentView重置到0的位置
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(isSwipeBackDisabled())
			return;

		if(hasFocus) {
			if(swipeBackLayout.mAnimator != null && swipeBackLayout.mAnimator.isRunning()) {
				swipeBackLayout.mAnimator.end();
			} else {
				swipeBackLayout.mContentView.setTranslationX(0.0F);
			}
		}
	}

	public void onSwipeBackStart() {
	}

	public void onSwipeBackFinished() {
	}

	public final void setSwipeBackEnable(boolean b) {
		// Null when swipe back is disabled or before onCreate, in which case the call does
		// nothing.
		if(swipeBackLayout != null)
			swipeBackLayout.setSwipeBackEnable(b);
	}
}
