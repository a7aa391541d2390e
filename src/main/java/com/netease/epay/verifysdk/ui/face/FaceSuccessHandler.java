/*
 * Returns the given code, message and face token to FaceBeginActivity as extras with type 2, then
 * finishes the calling page.
 */
package com.netease.epay.verifysdk.ui.face;

import android.app.Activity;
import android.content.Intent;

import com.netease.epay.verifysdk.model.VerifyResponse;

/** The server accepted the face: back to the begin page with the result and the check's token ("data"). */
class FaceSuccessHandler {

    private final Activity activity;
    private final String code;
    private final String msg;
    private final VerifyResponse response;

    FaceSuccessHandler(Activity activity, String code, String msg, VerifyResponse response) {
        this.activity = activity;
        this.code = code;
        this.msg = msg;
        this.response = response;
    }

    void handle() {
        Intent intent = new Intent(activity, FaceBeginActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        // A null response still returns, with a null token.
        intent.putExtra("data", response == null ? null : response.faceDetectToken);
        // CLEAR_TOP reuses the begin page already in the task and closes the pages above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
