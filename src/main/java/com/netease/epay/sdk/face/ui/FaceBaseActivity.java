package com.netease.epay.sdk.face.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.face.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the face check's begin pages (FaceBeginStActivity, FaceBeginGZTActivity): shows whose
 * face is checked (the masked name FaceTransparentActivity hands on) and the "next" button that
 * the subclass handles; asks for permissions and reports the answer to the subclass.
 */
public abstract class FaceBaseActivity extends SdkActivity implements View.OnClickListener {

    private View nextButton;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epayverify_actv_facebegin);
        String maskName = getIntent().getStringExtra("maskName");
        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.tvConfirmHint)).setText(Html.fromHtml(
                getString(R.string.epayverify_face_begin_confirm_hint, maskName == null ? "" : maskName)));
    }

    protected void setBeginEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    /** Every permission already held: onSDKPermissionGranted at once; else the system asks. */
    protected void requestSDKPermission(int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onSDKPermissionGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                onSDKPermissionDenied(requestCode, permissions[i]);
                return;
            }
        }
        if (grantResults.length == 0) {
            onSDKPermissionDenied(requestCode, "");
        } else {
            onSDKPermissionGranted(requestCode);
        }
    }

    protected void onSDKPermissionGranted(int permissionRequest) {
    }

    protected void onSDKPermissionDenied(int permissionRequest, String deniedPermission) {
    }

    protected void trackAction(String action, Map<String, String> attrs) {
        trackEvent("faceDetect", action, attrs);
    }

    protected void trackEvent(String page, String action, Map<String, String> attrs) {
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        attrs.put("bizType", "内嵌epaysdk");
        DATrackUtil.trackEvent(action, "faceDetect", page, attrs);
    }
}
