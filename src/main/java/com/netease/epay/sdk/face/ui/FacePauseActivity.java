package com.netease.epay.sdk.face.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.face.R;

/**
 * The liveness check stopped (the liveness page's "type": 1 left, 2 face lost, 3 time out, with its
 * "title" and "msg"): "重试" opens the liveness page again with the same extras; "退出" (or back) ends the
 * check through the begin page with -202.
 */
public class FacePauseActivity extends SdkActivity implements View.OnClickListener {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_face_pause);
        ((TextView) findViewById(R.id.tv_face_pause_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_face_pause_msg)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.btn_face_pause_retry).setOnClickListener(this);
        findViewById(R.id.btn_face_pause_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_face_pause_retry) {
            JumpUtil.go2Activity(this, FaceRecognizeActivity.class, getIntent().getExtras());
            finish();
        } else {
            back(v);
        }
    }

    @Override
    public void back(View view) {
        finish();
        FaceRecognizeActivity.startBeginWithError(this, "-202", getIntent().getStringExtra("msg"));
    }

    @Override
    public void onBackPressed() {
        back(null);
    }
}
