/*
 * Maps the registered controller's capture mode to a starting side: "default" and "front" start
 * with the front, "back" with the back. It then opens the capture screen with that side. Any other
 * mode, or no controller, passes a null side, which the capture screen reports as an invalid
 * parameter.
 */
package com.netease.epay.sdk.face.ui;

import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.controller.GZTIDCardRecognizeController;

/**
 * 身份证识别入口，按控制器的拍摄模式跳转到拍摄页
 */
public class GZTIDCardRecognizeBeginActivity extends SdkActivity {
    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        String idCardType = null;
        GZTIDCardRecognizeController controller = (GZTIDCardRecognizeController) ControllerRouter.getController("gztIdcard");
        if (controller != null) {
            switch (controller.captureMode) {
                case "default":
                case "front":
                    idCardType = "FRONT";
                    break;
                case "back":
                    idCardType = "BACK";
                    break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("idcard_type", idCardType);
        // No request code is used, so this screen gets no result back from capture.
        JumpUtil.go2Activity(this, GZTIDCardRecognizeActivity.class, bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent without a true "finish" extra leaves this screen open.
        if (intent.getBooleanExtra("finish", false)) {
            finish();
        }
    }
}
