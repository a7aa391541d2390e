/*
 * Drives the self-timer icon and the on-screen countdown of the recorder and passes timer choices
 * to RecorderModel. Tapping the icon flips its activated state and the model's self-timer flag,
 * and startSelfTimer hands off to the model. onSelfTimerStart shows the first number and plays the
 * countdown_step animator on the countdown text. When that animation ends, the binding calls
 * model.countdown(), and each onSelfTimerCountdown posts a task that shows the model's current
 * count and replays the animation. onSelfTimerStop hides the text, restores the top bar and drops
 * any pending replay.
 */
package com.taobao.taopai.business.record;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.drabelor.social.SocialRecordTracker;

public class SelfTimerBinding
		implements
			View.OnClickListener,
			android.animation.Animator.AnimatorListener {
	public interface SelfTimerBindingCallback {
		void onSelfTimerReady();
	}

	protected final RecorderModel modelRecorder;

	private final ImageView ivSelfTimer;
	private final View viewHUD;
	private TextView tvCountdown;

	final Animator animCountdownStep;

	private boolean faceDanceFlag = false;

	/**
	 * Reads the number to show from the model when it runs, not from any argument. It then
	 * restarts the step animation, whose end calls countdown() again.
	 */
	private final Runnable restartAnimator = new Runnable() {
		@Override
		public void run() {
			int i = modelRecorder.getCountdown();
			tvCountdown.setText(Integer.toString(i));
			animCountdownStep.start();
		}
	};

	public SelfTimerBinding(RecorderModel model, View view) {
		this.modelRecorder = model;
		// Registers this binding with the model so the model can reach it; the face-dance
		// constructor skips this step.
		this.modelRecorder.setSelfTimerBinding(this);

		ivSelfTimer = view.findViewById(R.id.iv_self_record);
		ivSelfTimer.setOnClickListener(this);

		ivRecord = view.findViewById(R.id.iv_record);
		viewHUD = view.findViewById(R.id.top_bar);
		tvCountdown = view.findViewById(R.id.tv_countdown);
		tvCountdown.setVisibility(View.GONE);

		Context context = view.getContext();

		animCountdownStep = AnimatorInflater.loadAnimator(context,
				R.animator.countdown_step);
		animCountdownStep.setTarget(tvCountdown);
		animCountdownStep.addListener(this);
	}

	@Override
	public void onClick(View v) {
		// The new state is the inverse of the icon's current activated state, so the view itself
		// decides what a tap toggles to.
		boolean activated = !ivSelfTimer.isActivated();

		modelRecorder.setSelfTimeOpen(activated);

		if (activated) {
			ivSelfTimer.setImageResource(R.drawable.recorder_icon_timer_pressed);
		}
		else {
			ivSelfTimer.setImageResource(R.drawable.recorder_icon_timer_normal);
		}
		ivSelfTimer.setActivated(activated);

		// Reports 1 when the timer was turned on and 0 when it was turned off.
		SocialRecordTracker.recordCountdown(modelRecorder.getDrabelorParams(),
				activated ? 1 : 0);
	}

	/**
	 * Forwards to the callback set through setSelfTimerBindingCallback and does nothing if none is
	 * set.
	 */
	public void onSelfTimerReady() {
		SelfTimerBindingCallback callback = selfTimerBindingCallback;
		if (callback != null) {
			callback.onSelfTimerReady();
		}
	}

	// 开始倒计时
	public void onSelfTimerStart(int second) {
		// The HUD is made INVISIBLE rather than GONE, so it keeps its space in the layout while
		// the countdown shows.
		tvCountdown.setText(Integer.toString(second));
		animCountdownStep.start();

		tvCountdown.setVisibility(View.VISIBLE);
		viewHUD.setVisibility(View.INVISIBLE);
	}

	// 停止倒计时
	public void onSelfTimerStop() {
		tvCountdown.setVisibility(View.GONE);
		viewHUD.setVisibility(View.VISIBLE);

		// restartAnimator is posted through tvCountdown, so it must be removed from that same
		// view. Without this, a queued step could restart the animator after the stop.
		tvCountdown.removeCallbacks(restartAnimator);
	}

	/**
	 * Sets the state explicitly instead of toggling it, logs through RecordPageTracker, and
	 * updates the model last.
	 */
	public void setTimer(boolean isSelfTime) {
		ivSelfTimer.setActivated(isSelfTime);
		if (isSelfTime) {
			ivSelfTimer
					.setImageResource(R.drawable.recorder_icon_timer_pressed);
		}
		else {
			ivSelfTimer.setImageResource(R.drawable.recorder_icon_timer_normal);
		}

		RecordPageTracker.TRACKER.onToggleTimer(isSelfTime);

		modelRecorder.setSelfTimeOpen(isSelfTime);
	}

	/**
	 * Applies the same icon and tracking update as setTimer but leaves the model's self-timer flag
	 * untouched.
	 */
	public void setTimerVM(boolean isSelfTime) {
		ivSelfTimer.setActivated(isSelfTime);
		if (isSelfTime) {
			ivSelfTimer
					.setImageResource(R.drawable.recorder_icon_timer_pressed);
		}
		else {
			ivSelfTimer.setImageResource(R.drawable.recorder_icon_timer_normal);
		}

		RecordPageTracker.TRACKER.onToggleTimer(isSelfTime);
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	/**
	 * Each completed step calls model.countdown(). The next number appears only if
	 * onSelfTimerCountdown is called afterwards.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		modelRecorder.countdown();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	/**
	 * Lets the model cancel a running countdown when the host pauses.
	 */
	public void onPause() {
		modelRecorder.cancelSelfTimerIfActive();
	}

	public void onSelfTimerCountdown(int second) {
		tvCountdown.post(restartAnimator);
	}

	public void setSelfTimerBindingCallback(SelfTimerBindingCallback callback) {
		selfTimerBindingCallback = callback;
	}

	/**
	 * Face-dance variant. The flag becomes true whatever isFaceDance holds, and the model is not
	 * told about this binding. Detached views are created in place of the timer icon, record
	 * button and top bar, so the other methods never touch null fields.
	 */
	public SelfTimerBinding(RecorderModel model, View view, boolean isFaceDance) {
		this.modelRecorder = model;
		faceDanceFlag = true;
		tvCountdown = view.findViewById(R.id.tv_countdown);
		tvCountdown.setVisibility(View.GONE);

		Context context = view.getContext();

		animCountdownStep = AnimatorInflater.loadAnimator(context,
				R.animator.countdown_step);
		animCountdownStep.setTarget(tvCountdown);
		animCountdownStep.addListener(this);

		ivSelfTimer = new ImageView(context);
		ivRecord = new ImageView(context);
		viewHUD = new View(context);
	}

	private SelfTimerBindingCallback selfTimerBindingCallback;
	private final View ivRecord;

	public void startSelfTimer() {
		// Face-dance mode skips this tracking call; the model is started in both cases.
		if (!faceDanceFlag) {
			TPUTUtil.onVideoRecordingCountdown();
		}
		modelRecorder.startSelfTimer();
	}

	public void show() {
		ivSelfTimer.setVisibility(View.VISIBLE);
	}

	public void hide() {
		ivSelfTimer.setVisibility(View.GONE);
	}
}
