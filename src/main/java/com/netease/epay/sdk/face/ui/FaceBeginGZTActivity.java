/*
 * Starts the liveness check for the GZT flow. After the user taps begin and storage and camera are
 * granted, it registers itself as the detection result listener and opens FaceRecognizeGZTActivity
 * with the action count and a 10000 ms timeout. Only SDK failures are acted on, and the capture
 * callbacks do nothing.
 */
package com.netease.epay.sdk.face.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.allevex.faceid5sdk.DetectionAuthentic;
import com.allevex.faceid5sdk.listener.ResultListener;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.helper.FaceErrorHandler;
import com.oliveapp.libimagecapture.datatype.DetectedRect;

// 人脸活体检测首页
public class FaceBeginGZTActivity extends FaceBaseActivity implements ResultListener {

    private int sequenceCount = 2;// 默认为2个

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);

        parseSequenceCount();

    }

    /**
     * The count is the number of comma-separated entries in extra_sequences, kept only for 1 to 3
     * entries. For example, "blink,nod" gives 2, while four entries or a missing extra leave 2.
     */
    private void parseSequenceCount() {
        Intent intent = getIntent();
        String sequences = intent.getStringExtra("extra_sequences");
        if (!TextUtils.isEmpty(sequences)) {
            String[] sArr = sequences.split(",");
            int count = sArr.length;
            if (count > 0 && count < 4) {
                this.sequenceCount = count;
            }

        }
    }


    @Override
    protected void onSDKPermissionGranted(int permissionRequest) {
        super.onSDKPermissionGranted(permissionRequest);
        if (permissionRequest == 12) {
            startFaceRecognition();
        }
    }

    protected void startFaceRecognition() {
        // register this activity as the detection result listener
        DetectionAuthentic.getInstance(this,this);
        Intent intent = new Intent(this, FaceRecognizeGZTActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TotalActions", sequenceCount);
        // The timeout is fixed at 10000 ms whatever the launching intent contains.
        bundle.putInt("TimeoutMs", 10000);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onSDKPermissionDenied(int permissionRequest, String deniedPermission) {
        super.onSDKPermissionDenied(permissionRequest, deniedPermission);
        // Denied permissions are passed on with an empty code and message.
        FaceErrorHandler.handle(this, "", "");
    }




    @Override
    public void onIDCardImageCaptured(byte[] bytes, DetectedRect cardAreaRect) {

    }

    @Override
    public void onIDCardAutoCaptured(byte[] bytes) {

    }

    @Override
    public void onFaceImageCaptured(byte[] bytes) {

    }

    @Override
    public void onSDKUsingFail(String errorMsg, String errorCode) {
        // Error codes 2010 and 2000 are ignored, and every other code goes to FaceErrorHandler.
        if (!"2010".equals(errorCode) && !"2000".equals(errorCode)) {
            FaceErrorHandler.handle(this, errorCode, errorMsg);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.btnNext) {
            trackAction("beginDetect", null);
            requestSDKPermission(12, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }
}
