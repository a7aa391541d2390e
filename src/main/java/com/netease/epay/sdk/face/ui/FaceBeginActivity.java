package com.netease.epay.sdk.face.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.helper.FaceErrorHandler;

/**
 * The begin page of the face check on the SenseTime finance engine (FaceRecognizeActivity): "next" asks for
 * the camera and opens the liveness page with this page's extras ("extra_difficulty", "extra_sequences").
 * The liveness page comes back here (CLEAR_TOP) with "type": 1 starts it again, 2 ends the check with the
 * given "code" and "msg" (FaceErrorHandler).
 */
public class FaceBeginActivity extends FaceBaseActivity {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            trackAction("beginDetect", null);
            requestSDKPermission(12, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onSDKPermissionGranted(int permissionRequest) {
        super.onSDKPermissionGranted(permissionRequest);
        startRecognize();
    }

    @Override
    protected void onSDKPermissionDenied(int permissionRequest, String deniedPermission) {
        super.onSDKPermissionDenied(permissionRequest, deniedPermission);
        FaceErrorHandler.handle(this, "", "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("type", 0) == 1) {
            startRecognize();
        } else if (intent.getIntExtra("type", 0) == 2) {
            FaceErrorHandler.handle(this, intent.getStringExtra("code"), intent.getStringExtra("msg"));
        }
    }

    private void startRecognize() {
        JumpUtil.go2Activity(this, FaceRecognizeActivity.class, getIntent().getExtras());
    }
}
