/*
 * Fetches the face-detection configuration from the server and opens the matching liveness entry
 * activity. loadFaceConfig posts the request; on success chooseSdkType checks that the requested
 * SDK's classes can be loaded, switching to the other SDK if not. The chosen activity is started
 * with the mask name and motion sequence, plus thresholds for ST, and this activity finishes. On
 * failure a message dialog finishes it and sends the result through the CallbackEvent listener.
 */
package com.netease.epay.verifysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.callback.CallbackEvent;
import com.netease.epay.verifysdk.core.event.EventCenter;
import com.netease.epay.verifysdk.model.ErrorResponse;
import com.netease.epay.verifysdk.model.FaceConfigResponse;
import com.netease.epay.verifysdk.net.CommonParams;
import com.netease.epay.verifysdk.net.HttpRequester;
import com.netease.epay.verifysdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * feature:
 * 1. 先请求后台活体配置信息
 * 2. 根据先决条件选择合适的活体sdk
 */
public class FaceTransparentActivity extends BaseActivity {

    /**
     * Read from the launching intent in onCreate and forwarded unchanged to the next activity.
     */
    private String maskName;

    private String chooseSdkType(String sdkType) {
        // Only a requested SDK that is missing is switched; the fallback is not itself checked.
        // Any other value, including null, is returned as is and later opens the GZT activity,
        // e.g. null leads to FaceBeginGZTActivity.
        if ("ST".equals(sdkType) && !isStSdkAvailable()) {
            // 商汤sdk不可用
            sdkType = "GZT";
        } else if ("GZT".equals(sdkType) && !isGztSdkAvailable()) {
            // 光子塔sdk不可用
            sdkType = "ST";
        }
        return sdkType;
    }

    private boolean classExists(String className) {
        boolean isExists = false;
        try {
            // Class.forName either returns a class or throws, so the null check never fails; it
            // also runs the class's static initializer, and errors other than
            // ClassNotFoundException are not caught here.
            Class clazz = Class.forName(className);
            isExists = (clazz != null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return isExists;
    }

    private boolean isStSdkAvailable() {
        String clazz = "com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi";
        return classExists(clazz);
    }

    private boolean isGztSdkAvailable() {
        String clazz = "com.oliveapp.face.livenessdetectorsdk.nativecode.session_manager.liveness_session_manager_android_wrapperJNI";
        return classExists(clazz);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epayverify_actv_transparent);

        maskName = getIntent().getStringExtra("maskName");

        loadFaceConfig();
    }

    private void loadFaceConfig() {
        JSONObject params = CommonParams.create();

        HttpRequester.request("validate/faceDetect_main_config.data", params, this, new ResponseCallback<FaceConfigResponse>() {
            @Override
            public void onSuccess(FragmentActivity activity, FaceConfigResponse response) {

                String sdkType = chooseSdkType(response.sdkType);

                Class activityClazz = null;
                // Any type that is not exactly ST opens the GZT activity.
                if ("ST".equals(sdkType)) {
                    activityClazz = FaceBeginStActivity.class;
                } else {
                    activityClazz = FaceBeginGZTActivity.class;
                }

                Intent intent = new Intent(FaceTransparentActivity.this, activityClazz);
                intent.putExtra("maskName", maskName);
                intent.putExtra("extra_sequences", response.sequences);

                // Difficulty, timeout and threshold extras are only added for ST.
                if ("ST".equals(sdkType)) {
                    intent.putExtra("extra_difficulty", response.difficulty);
                    intent.putExtra("extra_detectTimeout", response.detectTimeout);
                    intent.putExtra("extra_hackThreshold", response.hackThreshold);
                }

                startActivity(intent);

                // Finishing after startActivity removes this transparent screen from the back
                // stack, so back from the next screen does not return here.
                finish();
            }

            @Override
            public void onFailure(FragmentActivity activity, ErrorResponse error) {
                OnlyMessageFragment fragment = OnlyMessageFragment.getInstance(error.code, error.message, new OnlyMessageFragment.IOnlyMessageCallback() {
                    @Override
                    public void callback(String retCode, String retMsg) {
                        // The dialog's result code and message are forwarded to the CallbackEvent
                        // listener after this activity is finished.
                        finish();

                        EventCenter.get(CallbackEvent.class).onCallback(retCode, retMsg);
                    }
                });

                showDialog(fragment);
            }
        }, false);
    }
}
