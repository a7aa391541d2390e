package com.netease.epay.verifysdk.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.util.ActivityHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the face check's begin pages (FaceBeginStActivity, FaceBeginGZTActivity): shows whose face is
 * checked (the "maskName" FaceTransparentActivity hands on) and the "next" button that the subclass
 * handles. The page closes with the check's result (ActivityHelper); leaving it ends the check (-100).
 */
public abstract class FaceBaseActivity extends BaseActivity implements View.OnClickListener {

    private View nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epayverify_actv_facebegin);
        String maskName = getIntent().getStringExtra("maskName");
        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.tvConfirmHint)).setText(Html.fromHtml(
                getString(R.string.epayverify_face_begin_confirm_hint, maskName == null ? "" : maskName)));
        ActivityHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.unregister(this);
    }

    @Override
    public void back(View view) {
        trackEvent("backButtonClicked", null);
        ActivityHelper.exitWithError(this, "-100", "用户手动退出该业务");
    }

    protected void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    protected void trackEvent(String action, Map<String, String> attrs) {
        trackLabeledEvent("faceDetect", action, attrs);
    }

    protected void trackLabeledEvent(String label, String action, Map<String, String> attrs) {
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        attrs.put("bizType", "商户单独接入");
        DATrackUtil.trackEvent(action, "faceDetect", label, attrs);
    }
}
