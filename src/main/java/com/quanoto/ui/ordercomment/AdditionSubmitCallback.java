/*
 * Receives the result of CommentApi.appendComment for AdditionCommentActivity; both outcomes first
 * close the progress dialog opened on submit.
 */
package com.quanoto.ui.ordercomment;

import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.spring.service.BaseApi;

class AdditionSubmitCallback implements BaseApi.ResultCallback<org.json.JSONObject> {

    private final AdditionCommentActivity activity;

    AdditionSubmitCallback(AdditionCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.dismissProgress();
        // Code -2 shows the msg passed in as-is. Any other code shows the generic failure string,
        // and the screen stays open for another try.
        if (code == -2) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.fail_submit_comment_text),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(org.json.JSONObject result) {
        // On success, a confirmation toast is shown and the screen closes.
        activity.dismissProgress();
        Toast.makeText(activity, activity.getString(R.string.addition_comment_success_text),
                Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
