/*
 * Wires the recorder's flash controls and aspect-ratio picker to RecorderModel. Flash can appear
 * as a checkable button or as a two-option radio group. Either may be missing from the layout, so
 * every use is null-checked, and a change from either goes to doChangeFlashlight. The aspect-ratio
 * group hides options according to DrabelorParams and checks the option matching the model's mode.
 * Its change listener is supplied from outside through setOnCheckedChangeListener. The on* methods
 * refresh the flash button's enabled state or checked state when the camera or flash state
 * changes.
 */
package com.taobao.taopai.business.record;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.quanoto.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.tixel.api.android.camera.CameraClient;

public class SettingsBinding
		implements
			CompoundButton.OnCheckedChangeListener,
			RadioGroup.OnCheckedChangeListener {
	private final RecorderModel model;
	private final RadioGroup mRadioGroupSize;
	private final RadioGroup mRadioGroupNeedFlash;
	private final CompoundButton flashButton;

	private final CameraClient cameraClient;

	public SettingsBinding(View view, RecorderModel model,
			CameraClient cameraClient, DrabelorParams drabelorParams) {
		this.model = model;
		this.cameraClient = cameraClient;

		mRadioGroupSize = view.findViewById(R.id.recorder_container_group_size);
		flashButton = view.findViewById(R.id.iv_light);

		if (mRadioGroupSize != null) {
			intializeAspectRatioMode(mRadioGroupSize, model, drabelorParams);
		}

		if (flashButton != null) {
			flashButton.setOnCheckedChangeListener(this);
		}

		mRadioGroupNeedFlash = view
				.findViewById(R.id.recorder_container_group_light);
		if (mRadioGroupNeedFlash != null) {
			mRadioGroupNeedFlash.setOnCheckedChangeListener(this);
		}

		// The enabled state comes from the camera and the checked state from the model. Setting
		// the checked state may fire this class's own listeners, which only pass the same value
		// back to the model.
		doUpdateFlashlightVisibility();
		doUpdateFlashlightState();
	}

	private void doChangeFlashlight(boolean isFlashlightOn) {
		// A change is tracked only when the model's return value reports one, so echoes from
		// refreshing the views add no tracking events.
		boolean isChanged = model.setFlashlightOn(isFlashlightOn);
		if (isChanged) {
			RecordPageTracker.TRACKER.onToggleFlashMode(isFlashlightOn);
		}
	}

	private void doUpdateFlashlightState() {
		final boolean isFlashlightOn = model.isFlashlightOn();

		if (flashButton != null) {
			flashButton.setChecked(isFlashlightOn);
		}

		if (mRadioGroupNeedFlash != null) {
			final int id = isFlashlightOn ? R.id.recorder_container_has_light
					: R.id.recorder_container_do_not_need_light;

			// RadioGroup.check ignores an id that is already checked, so clearing first makes the
			// group fire its listener. The clear itself reports checkedId -1; findViewById returns
			// null for that id, so onCheckedChanged skips it.
			mRadioGroupNeedFlash.clearCheck();
			mRadioGroupNeedFlash.check(id);
		}
	}

	private void doUpdateFlashlightVisibility() {
		final boolean isFlashlightAvailable = cameraClient.hasFlashlight();

		if (flashButton != null) {
			flashButton.setEnabled(isFlashlightAvailable);
		}
	}

	/**
	 * The four option views must exist in the group. Each one is hidden when DrabelorParams lacks
	 * its bit: 1 for recorder_container_11, 2 for recorder_container_11__, 4 for
	 * recorder_container_916 and 8 for recorder_container_full_screen.
	 */
	private static void intializeAspectRatioMode(RadioGroup radioGroupSize,
			RecorderModel model, DrabelorParams drabelorParams) {
		int checkedId;

		View viewAspectRatio1 = radioGroupSize
				.findViewById(R.id.recorder_container_11);
		View viewAspectRatio2 = radioGroupSize
				.findViewById(R.id.recorder_container_11__);
		View viewAspectRatio3 = radioGroupSize
				.findViewById(R.id.recorder_container_916);
		View viewAspectRatio4 = radioGroupSize
				.findViewById(R.id.recorder_container_full_screen);

		if (!drabelorParams.hasAspectRatio(2)) {
			viewAspectRatio2.setVisibility(View.GONE);
		}
		if (!drabelorParams.hasAspectRatio(1)) {
			viewAspectRatio1.setVisibility(View.GONE);
		}
		if (!drabelorParams.hasAspectRatio(4)) {
			viewAspectRatio3.setVisibility(View.GONE);
		}
		if (!drabelorParams.hasAspectRatio(8)) {
			viewAspectRatio4.setVisibility(View.GONE);
		}

		int aspectRatioMode = model.getVideoAspectRatioMode();
		// Mode 2, 4 or 8 picks the matching option; any other value, including 1, picks
		// recorder_container_11. For example, mode 4 checks recorder_container_916. The check is
		// made even if that option was hidden above.
		switch (aspectRatioMode) {
			case 2 :
				checkedId = R.id.recorder_container_11__;
				break;
			case 4 :
				checkedId = R.id.recorder_container_916;
				break;
			case 8 :
				checkedId = R.id.recorder_container_full_screen;
				break;
			default :
				checkedId = R.id.recorder_container_11;
				break;
		}
		radioGroupSize.check(checkedId);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final int id = buttonView.getId();

		// Only the iv_light button is handled; other buttons sharing this listener are ignored.
		if (R.id.iv_light == id) {
			doChangeFlashlight(isChecked);
		}
	}

	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener l) {
		if (mRadioGroupSize != null) {
			mRadioGroupSize.setOnCheckedChangeListener(l);
		}
	}

	public void update() {
		if (mRadioGroupSize != null) {
			// The whole picker is hidden while the model locks the aspect ratio.
			int visibility = model.isAspectRatioModeLocked()
					? View.GONE
					: View.VISIBLE;
			mRadioGroupSize.setVisibility(visibility);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final int id = group.getId();
		// Only the flash group is handled here. The size group uses whatever listener was passed
		// to setOnCheckedChangeListener.
		if (R.id.recorder_container_group_light == id) {
			CompoundButton button = group.findViewById(checkedId);
			// Ignores the -1 from clearCheck and any unchecked button. Any checked option other
			// than recorder_container_has_light means flash off.
			if (button != null && button.isChecked()) {
				doChangeFlashlight(R.id.recorder_container_has_light == checkedId);
			}
		}
	}

	public void onCameraChanged() {
		doUpdateFlashlightVisibility();
	}

	public void onCameraCharaChanged() {
		doUpdateFlashlightVisibility();
	}

	public void onFlashlightStateChanged() {
		doUpdateFlashlightState();
	}

	public void onRecorderStateChange() {
		doUpdateFlashlightVisibility();
	}
}
