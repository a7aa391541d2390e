/*
 * Drives capture of one side of an identity card. The side comes from saved state or the launching
 * intent. A capture session is started for that side, and each captured image is stored in the
 * result screen's shared static map under the side's key. The result screen is then opened for a
 * result, and a canceled result restarts capture. A missing side and capture failures become
 * events for the controller registered as "gztIdcard", whose capture mode also decides whether a
 * failed back-side capture just closes this screen.
 */
package com.netease.epay.sdk.face.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.allevex.faceid5sdk.DetectionAuthentic;
import com.allevex.faceid5sdk.listener.ResultListener;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.GZTIDCardRecognizeController;
import com.oliveapp.libimagecapture.datatype.DetectedRect;

public class GZTIDCardRecognizeActivity extends SdkActivity implements ResultListener {
    /**
     * Holds "FRONT" or "BACK". It doubles as the key into the result screen's image map and is
     * written to the saved state so recreation keeps it.
     */
    private String idCardType; // FRONT / BACK

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        // The saved bundle is checked before the intent, so a recreated screen restores the side
        // it had rather than rereading the extra.
        if (savedInstanceState != null) {
            idCardType = savedInstanceState.getString("idcard_type");
        } else if (getIntent().hasExtra("idcard_type")) {
            idCardType = getIntent().getStringExtra("idcard_type");
        }

        // With no side from either source, no capture starts and an invalid-parameter event goes
        // to the controller instead.
        if (TextUtils.isEmpty(idCardType)) {
            dispatchEvent(new BaseEvent("-107", "参数非法"));
        } else {
            startCapture();
        }
    }

    private void startCapture() {
        DetectionAuthentic detectionAuthentic = DetectionAuthentic.getInstance(this, this);
        // Any other value starts nothing. Both sides use this activity as the listener, and only
        // the numeric arguments and the hint text differ.
        if (TextUtils.equals(idCardType, "FRONT")) {
            detectionAuthentic.autenticateToCaptureIdCard(this, 1, 272, getString(R.string.epaysdk_gztocr_front_hint));
        } else if (TextUtils.equals(idCardType, "BACK")) {
            detectionAuthentic.autenticateToCaptureIdCard(this, 1, 273, getString(R.string.epaysdk_gztocr_back_hint));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("idcard_type", idCardType);
    }

    @Override
    public void onIDCardImageCaptured(byte[] bytes, DetectedRect detectedRect) {
        Bundle param = new Bundle();
        param.putString("idcard_type", idCardType);
        // The image is passed through the static map rather than the intent; the result screen
        // reads it back by the same key, and a later capture of the same side replaces it.
        GZTIDCardRecognizeResultActivity.captureImages.put(idCardType, bytes);
        // Request code 11 links the result screen's outcome to onActivityResult below.
        JumpUtil.go2Activity(this, GZTIDCardRecognizeResultActivity.class, param, 11);
    }

    @Override
    public void onIDCardAutoCaptured(byte[] bytes) {
        Bundle param = new Bundle();
        param.putString("idcard_type", idCardType);
        GZTIDCardRecognizeResultActivity.captureImages.put(idCardType, bytes);
        // Auto capture takes the same route as a manual capture, without the detected rectangle.
        JumpUtil.go2Activity(this, GZTIDCardRecognizeResultActivity.class, param, 11);
    }

    @Override
    public void onFaceImageCaptured(byte[] bytes) {
    }

    @Override
    public void onSDKUsingFail(String failMsg, String failCode) {
        if (TextUtils.equals(idCardType, "FRONT")) {
            dispatchEvent(new BaseEvent(failCode, failMsg));
        } else if (TextUtils.equals(idCardType, "BACK")) {
            // In back-only mode the failure goes to the controller. Otherwise this back capture
            // was opened from the front result screen, so finishing returns the user there.
            if (!TextUtils.equals(getCaptureType(), "back")) {
                finish();
            } else {
                dispatchEvent(new BaseEvent(failCode, failMsg));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel from request 11 restarts capture. That cancel comes from the retake
        // button, the back action or the retry dialog on the result screen.
        if (requestCode == 11 && resultCode == Activity.RESULT_CANCELED) {
            // 从结果页选择重新拍照
            startCapture();
        }
    }

    private void dispatchEvent(BaseEvent baseEvent) {
        // With no registered controller the event is dropped and nothing else happens.
        GZTIDCardRecognizeController controller = (GZTIDCardRecognizeController) ControllerRouter.getController("gztIdcard");
        if (controller != null) {
            baseEvent.activity = this;
            controller.deal(baseEvent);
        }
    }

    private String getCaptureType() {
        GZTIDCardRecognizeController controller = (GZTIDCardRecognizeController) ControllerRouter.getController("gztIdcard");
        return  controller != null ? controller.captureMode : null;
    }
}
