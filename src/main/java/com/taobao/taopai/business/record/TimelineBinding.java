/*
 * Shows the recording time in tv_time. While recording, it polls RecorderModel every 25 ms until
 * the maximum duration is reached, then runs the optional limit callback. onRecordStart and
 * onRecordStop start and cancel that polling loop on UIPoster.
 */
package com.taobao.taopai.business.record;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.drabelor.thread.UIPoster;

public class TimelineBinding {
	private final TextView tvTime;
	private final RecorderModel modelRecorder;
	private Runnable onRecordLimitReached;

	public TimelineBinding(View view, final RecorderModel modelRecorder) {
		this.modelRecorder = modelRecorder;

		tvTime = view.findViewById(R.id.tv_time);

		onRecordTimeChanged();
	}

	/**
	 * when ever the timeline changes
	 */
	public void onRecordTimeChanged() {
		float duration = modelRecorder.getTimelineDuration();
		float maxDuration = modelRecorder.getMaxTimelineDuration();
		// A non-positive duration shows the maximum instead; otherwise the value is capped. For
		// example, 20 with a maximum of 15 shows 15.
		if (duration <= 0) {
			duration = maxDuration;
		}
		else {
			duration = Math.min(duration, maxDuration);
		}

		String text = tvTime.getContext().getString(R.string.seconds,
				Float.valueOf(duration));
		tvTime.setText(text);
	}

	private final Runnable mUpdateTimelineTask = new Runnable() {
		@Override
		public void run() {
			long millis = modelRecorder.getRecordingTimeMillis();

			// Feeds the current recording time to the model before the display update and the
			// limit check read from it.
			modelRecorder.onRecordFrame(millis);

			onRecordTimeChanged();

			// The loop reposts itself only while under the limit, so reaching the limit ends
			// polling without onRecordStop, and the callback runs once per loop.
			if (modelRecorder.isMaxDurationReached()) {
				if (onRecordLimitReached != null) {
					onRecordLimitReached.run();
				}
			}
			else {
				UIPoster.postDelayed(this, 25);
			}
		}
	};

	public void onRecordStart() {
		UIPoster.post(mUpdateTimelineTask);
	}

	public void onRecordStop() {
		UIPoster.removeCallbacks(mUpdateTimelineTask);
	}

	public void setOnRecordLimitReachedCallback(Runnable callback) {
		this.onRecordLimitReached = callback;
	}
}
