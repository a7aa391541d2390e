/*
 * Start screen for an interactive liveness flow. onCreate parses difficulty, action sequence,
 * detection timeout and hack threshold from string extras, each with its own default. It then
 * disables the next button and copies the license on a background thread. If the copy succeeds the
 * button is enabled; otherwise a one-button dialog says whether the license or the model file is
 * missing, and confirming it exits with an error. Tapping next requests storage and camera
 * permissions under code 12, and a grant for that code starts FaceRecognizeStActivity with the
 * parsed values in a bundle.
 */
package com.netease.epay.verifysdk.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.brick.stface.util.LicenseUtil;
import com.netease.epay.brick.stface.util.ResultCodeUtil;
import com.netease.epay.brick.stface.view.FaceDialogWrapper;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.util.ActivityHelper;
import com.netease.epay.verifysdk.util.ActivityNavigator;
import com.netease.epay.verifysdk.util.BackgroundExecutor;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.HashMap;
import java.util.Map;

public class FaceBeginStActivity extends FaceBaseActivity implements View.OnClickListener {
	private int difficulty;
	private int[] sequences;
	private boolean licenseReady;
	private long detectTimeout;
	private float hackThreshold;

	/**
	 * Matches after upper-casing, so "easy" gives 1; null or any unknown word gives 2, the same as
	 * NORMAL.
	 */
	private int parseDifficulty() {
		Intent intent = getIntent();
		String difficultyStr = intent.getStringExtra("extra_difficulty");
		if (null != difficultyStr) {
			difficultyStr = difficultyStr.toUpperCase();
		}
		return "EASY".equals(difficultyStr) ?
				1 :
				"NORMAL".equals(difficultyStr) ?
						2 :
						"HARD".equals(difficultyStr) ?
								3 :
								"HELL".equals(difficultyStr) ?
										4 :
										2;
	}

	/**
	 * Matching is case-sensitive, and one unknown item discards the whole list. For example,
	 * "blink,nod" gives {0, 3}, while "nod,,blink" hits an empty item and returns {1, 3}.
	 * String.split drops trailing empty items, so "nod," gives {3}. A missing or empty extra also
	 * gives {1, 3}.
	 */
	private int[] parseSequences() {
		Intent intent = getIntent();
		String sequencesStr = intent.getStringExtra("extra_sequences");
		int[] seqs;
		if (!TextUtils.isEmpty(sequencesStr)) {
			String[] strs = sequencesStr.split(",");
			seqs = new int[strs.length];
			for (int i = 0; i < strs.length; i++) {
				switch (strs[i]) {
					case "openMouth":
						seqs[i] = 1;
						break;
					case "headShake":
						seqs[i] = 2;
						break;
					case "nod":
						seqs[i] = 3;
						break;
					case "blink":
						seqs[i] = 0;
						break;
					default:
						return new int[]{1, 3};
				}
			}
		} else {
			seqs = new int[]{1, 3};
		}
		return seqs;
	}

	/**
	 * Any value Long.parseLong accepts is kept without a range check, including 0 or a negative
	 * number. A blank or non-numeric string falls back to 10.
	 */
	private void parseDetectTimeout() {
		Intent intent = getIntent();
		String detectTimeoutStr = intent.getStringExtra("extra_detectTimeout");
		if (!TextUtils.isEmpty(detectTimeoutStr)) {
			try {
				detectTimeout = Long.parseLong(detectTimeoutStr);
				return;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		detectTimeout = 10L;
	}

	/**
	 * Any parsable float is kept without a range check; for example, "0.9" gives 0.9, and a blank
	 * or bad string gives 0.95.
	 */
	private void parseHackThreshold() {
		Intent intent = getIntent();
		String hackThresholdStr = intent.getStringExtra("extra_hackThreshold");
		if (!TextUtils.isEmpty(hackThresholdStr)) {
			try {
				hackThreshold = Float.parseFloat(hackThresholdStr);
				return;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		hackThreshold = 0.95F;
	}

	private void launchRecognize() {
		Bundle bundle = new Bundle();
		bundle.putInt("extra_difficulty", difficulty);
		bundle.putIntArray("extra_sequences", sequences);
		bundle.putLong("extra_detectTimeout", detectTimeout);
		bundle.putFloat("extra_hackThreshold", hackThreshold);
		ActivityNavigator.start(this, FaceRecognizeStActivity.class, bundle);
	}

	@Override
	protected void onPermissionGranted(int requestCode) {
		super.onPermissionGranted(requestCode);
		// Only code 12, the one onClick requests, starts recognition.
		if (12 == requestCode) {
			launchRecognize();
		}
	}

	@Override
	@AutoDataInstrumented
	public void onClick(View v) {
		ClickTracker.trackClick(v);
		if (v.getId() == R.id.btnNext) {
			trackEvent("beginDetect", null);
			requestSDKPermission(12, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no intent, the fields keep Java defaults: difficulty 0, sequences null, timeout 0
		// and threshold 0.
		if (getIntent() != null) {
			difficulty = parseDifficulty();
			sequences = parseSequences();
			parseDetectTimeout();
			parseHackThreshold();
		}

		// Disabled until the license copy finishes, so next cannot be tapped before the result is
		// known.
		setNextEnabled(false);

		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Written on the background thread and read only in the Runnable posted to the UI
				// thread afterwards.
				licenseReady = LicenseUtil.copy(getApplicationContext());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (licenseReady) {
							setNextEnabled(true);
						} else {
							setNextEnabled(false);
							// Defaults to the missing model file code and switches to the missing
							// license code when checkLicenseFile fails.
							ResultCode resultCode = ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND;
							if (!LicenseUtil.checkLicenseFile()) {
								resultCode = ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
							}
							final String title = ResultCodeUtil.resultCodeToString(resultCode);
							final String desc = ResultCodeUtil.getMapErrorNotice(FaceBeginStActivity.this, resultCode);
							String buttonText = getResources().getString(R.string.epayverify_confirm);
							new FaceDialogWrapper(FaceBeginStActivity.this)
									.showSingleButtonDialog(title, desc, buttonText, new Runnable() {
										@Override
										public void run() {
											Map<String, String> attrs = new HashMap<String, String>();
											// The confirm tap is tracked as a failPop event
											// labeled tryAgain with state 1 before the screen
											// exits with the dialog's title and text.
											attrs.put("state", "1");
											trackLabeledEvent("failPop", "tryAgain", attrs);
											ActivityHelper.exitWithError(FaceBeginStActivity.this, title, desc);
										}
									});
						}
					}
				});
			}
		});
	}
}
