/*
 * Lets the user edit a nickname that arrives in the "extra_nickname" extra and cuts it to 24
 * characters while typing. Saving sends it through UserInfoRequest as a JSON object under the key
 * "nick". On success the saved text goes back to the caller as the "extra_nickname" result with
 * RESULT_OK. start() opens this screen for a result with request code 2. The progress dialog is
 * the one piece of shared state: it is shown during submission and closed by dismissProgress, from
 * either callback or from onStop.
 */
package com.quanoto.spring.ui.quanoto.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.ui.BaseActivity;

import org.json.JSONObject;

public class NicknameEditActivity extends BaseActivity implements View.OnClickListener {

    private String initialNickname;
    EditText nicknameEdit;

    private ProgressDialog progressDialog;

    public NicknameEditActivity(){
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_edit);
        Intent intent = getIntent();
        if(intent != null){
            initialNickname = intent.getStringExtra("extra_nickname");
        }
        ((FrameLayout)findViewById(R.id.user_info_edit_back_layout)).setOnClickListener(this);
        ((FrameLayout)findViewById(R.id.user_info_edit_save_layout)).setOnClickListener(this);
        ((TextView)findViewById(R.id.user_info_edit_title)).setText(R.string.nickname);
        ((TextView)findViewById(R.id.user_info_edit_save_title)).setText(R.string.save);
        ((ImageView)findViewById(R.id.nickname_edit_clear_image)).setOnClickListener(this);
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        // A null or empty extra leaves the field blank; otherwise the cursor is put at the end of
        // the text.
        if(!TextUtils.isEmpty(initialNickname)) {
            nicknameEdit.setText(initialNickname);
            nicknameEdit.setSelection(initialNickname.length());
        }
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input longer than the limit is cut back, so 30 typed characters become the first
                // 24. The setText call fires this watcher again, but the new length of 24 passes
                // the check, so it does not loop.
                int maxLen = 24;
                String text = editable.toString();
                if(text != null && text.length() > maxLen){
                    ToastUtils.show(getString(R.string.nickname_too_long, maxLen));
                    String newText = text.substring(0, maxLen);
                    nicknameEdit.setText(newText);
                    nicknameEdit.setSelection(newText.length());
                }
            }
        });
    }

    /**
     * The caller gets the result in onActivityResult under request code 2.
     */
    public static void start(Activity activity, String nickname){
        Intent intent = new Intent(activity, NicknameEditActivity.class);
        intent.putExtra("extra_nickname", nickname);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the dialog whenever the screen stops; a callback that arrives later still runs.
        dismissProgress();
    }

    @Override
    public final String getPageName() {
        return "nicknameEditPage";
    }

    /**
     * Safe to call when no dialog was ever created or it is already closed.
     */
    final void dismissProgress(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_edit_back_layout:
                finish();
                break;
            case R.id.user_info_edit_save_layout:
                // Final so the success callback can return exactly the text that was submitted.
                final String nickname = nicknameEdit.getText().toString();
                // Only null or zero length is rejected, so a name made only of spaces is still
                // submitted.
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.show(getString(R.string.nickname_not_null));
                } else {
                    progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
                    progressDialog.setCancelable(true);

                    UserInfoRequest request = new UserInfoRequest();

                    ResponseCallbacks.ResultCallback<Object> callback = new ResponseCallbacks.ResultCallback<Object>() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            dismissProgress();
                            ToastUtils.show(errorMsg);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            dismissProgress();
                            Intent intent = new Intent();
                            intent.putExtra("extra_nickname", nickname);
                            setResult(RESULT_OK, intent);
                            NicknameEditActivity.this.finish();
                        }
                    };
                    // JSONObject.put declares JSONException; it is caught and printed, and no
                    // request is sent in that case.
                    try {
                        JSONObject parameter = new JSONObject();
                        parameter.put("nick", nickname);
                        request.submit(parameter, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.nickname_edit_clear_image:
                // Clearing goes through the text watcher like any other edit.
                nicknameEdit.setText("");
                break;


        }
    }

}
