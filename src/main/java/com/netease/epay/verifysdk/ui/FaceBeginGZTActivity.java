/*
 * Start screen for a face liveness flow built on DetectionAuthentic. On create it reads the action
 * count from the comma-separated extra_sequences. Tapping btnNext records a beginDetect event and
 * requests storage and camera permissions. Once they are granted, it sets up DetectionAuthentic
 * with this activity as listener and opens FaceRecognizeGZTActivity with the action count and a
 * 10000 ms timeout. SDK failures other than codes 2000 and 2010 exit with the error, and the
 * capture callbacks do nothing.
 */
package com.netease.epay.verifysdk.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.allevex.faceid5sdk.DetectionAuthentic;
import com.allevex.faceid5sdk.listener.ResultListener;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.util.ActivityHelper;
import com.oliveapp.libimagecapture.datatype.DetectedRect;

public class FaceBeginGZTActivity extends FaceBaseActivity implements ResultListener {

	/**
	 * Used when extra_sequences is missing or its item count is out of range.
	 */
	private int totalActions = 2;

	private void parseTotalActions() {
		Intent intent = getIntent();
		String sequences = intent.getStringExtra("extra_sequences");
		if (!TextUtils.isEmpty(sequences)) {
			String[] seqs = sequences.split(",");
			int len = seqs.length;
			// Only the number of items is used; names are not checked. For example,
			// "blink,nod,openMouth" gives 3, while four or more items keep the default 2.
			if (len > 0 && len < 4) {
				totalActions = len;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseTotalActions();
	}

	@Override
	protected void onPermissionGranted(int requestCode) {
		super.onPermissionGranted(requestCode);
		// Starts on any granted request code, not only the 12 used by onClick.
		startFaceRecognize();
	}

	protected void startFaceRecognize() {
		DetectionAuthentic.getInstance(this, this);
		Intent intent = new Intent(this, FaceRecognizeGZTActivity.class);
		intent.putExtra("TotalActions", totalActions);
		// Timeout passed to the recognize screen, in milliseconds.
		intent.putExtra("TimeoutMs", 10000);
		startActivityForResult(intent, 0);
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
	public void onSDKUsingFail(String failureMsg, String errorCode) {
		// Failures with these two codes are ignored and the screen stays open; any other code ends
		// the flow through ActivityHelper.
		if (!"2010".equals(errorCode) && !"2000".equals(errorCode)) {
			ActivityHelper.exitWithError(this, errorCode, failureMsg);
		}
	}


	@Override
	public void onIDCardAutoCaptured(byte[] data) {

	}

	@Override
	public void onIDCardImageCaptured(byte[] data, DetectedRect rect) {

	}

	@Override
	public void onFaceImageCaptured(byte[] data) {

	}
}
