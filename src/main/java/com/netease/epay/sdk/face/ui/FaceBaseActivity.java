package com.netease.epay.sdk.face.ui;

import android.os.Bundle;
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
 * the subclass handles (permissions are asked as SdkActivity asks them).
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
