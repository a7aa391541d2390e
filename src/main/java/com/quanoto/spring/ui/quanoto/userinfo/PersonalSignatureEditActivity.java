/*
 * Edits the user's personal signature, capped at 30 characters, with a label showing how many
 * remain. start opens it for a result with request code 3 and the current text; Save sends
 * {"intro": text} through UserInfoRequest.updateUserInfo. The text is returned under
 * "extra_signature" with RESULT_OK, and the screen finished, only once that request succeeds. Back
 * finishes with no result, so the caller keeps its old value.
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
import android.widget.TextView;

import org.json.JSONObject;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import app.util.ToastUtils;
import com.quanoto.spring.helper.ResponseCallbacks.ResultCallback;
import com.quanoto.spring.ui.BaseActivity;

public class PersonalSignatureEditActivity extends BaseActivity
        implements View.OnClickListener {

    TextView wordsCountText;
    EditText signatureEdit;

    /**
     * Taken from the "extra_signature" extra; it stays null when no intent or extra is given.
     */
    private String initialSignature;

    private ProgressDialog progressDialog;


    /**
     * 打开用户个性签名编辑页面
     */
    public static void start(Activity activity, String initialSignature) {

        Intent intent = new Intent(activity, PersonalSignatureEditActivity.class);
        // The key and request code 3 are the ones PersonalInfoActivity.onActivityResult reads.
        intent.putExtra("extra_signature", initialSignature);
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public final String getPageName() {

        return "personalSignatureEdiPage";
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.user_info_edit_back_layout:
                finish();
                break;
            case R.id.user_info_edit_save_layout: {
                // 保存
                final String signature = signatureEdit.getEditableText().toString();
                // The dialog is skipped on a finishing activity; dismissProgress checks for null,
                // so the callbacks work either way.
                if (ActivityUtils.isActivityAlive(PersonalSignatureEditActivity.this)) {
                    progressDialog = ProgressDialog.show(PersonalSignatureEditActivity.this, "", getString(R.string.loading), true);
                    progressDialog.setCancelable(true);
                }

                UserInfoRequest userInfoRequest = new UserInfoRequest();
                ResultCallback<Object> updateUserInfoCallback = new ResultCallback<Object>() {

                    @Override
                    public final void onFail(int errcode, String errmsg) {
                        // On failure the screen stays open with the edited text, so the user can
                        // retry.
                        dismissProgress();
                        ToastUtils.show(errmsg);
                    }

                    @Override
                    public final void onSuccess(Object result) {
                        dismissProgress();
                        Intent intent = new Intent();
                        intent.putExtra("extra_signature", signature);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                };

                try {
                    JSONObject user = new JSONObject();
                    user.put("intro", (Object) signature);
                    userInfoRequest.updateUserInfo(user,
                            updateUserInfoCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_edit);

        //initParam
        Intent intent = getIntent();
        if (null != intent) {
            initialSignature = intent.getStringExtra("extra_signature");
        }

        // 标题栏
        FrameLayout backLayout =
                (FrameLayout) findViewById(R.id.user_info_edit_back_layout);
        backLayout.setOnClickListener(this);
        FrameLayout saveLayout =
                (FrameLayout) findViewById(R.id.user_info_edit_save_layout);
        saveLayout.setOnClickListener(this);
        TextView titleTxt = (TextView) findViewById(R.id.user_info_edit_title);
        titleTxt.setText(R.string.personal_signature);
        TextView saveTitleTxt =
                (TextView) findViewById(R.id.user_info_edit_save_title);
        saveTitleTxt.setText(R.string.save);

        // 内容
        wordsCountText = (TextView) findViewById(R.id.signature_edit_words_number);
        signatureEdit = (EditText) findViewById(R.id.signature_edit);
        // Example: "hello" fills the field with the cursor at the end and shows 25; null or empty
        // shows 30. The watcher is added afterwards, so this initial text does not trigger it.
        if (!TextUtils.isEmpty(initialSignature)) {
            signatureEdit.setText(initialSignature);
            signatureEdit.setSelection(initialSignature.length());
            wordsCountText.setText(String.valueOf(30 -
                    initialSignature.length()));
        } else {
            wordsCountText.setText("30");
        }

        // 注册编辑监听器
        signatureEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public final void afterTextChanged(Editable editable) {
                String input = editable.toString();
                // Pasting 35 characters cuts the text to 30 and shows 0. setText fires this
                // watcher again, but at 30 or fewer nothing more is cut.
                if (input.length() > 30) {
                    ToastUtils.show(
                            getString(R.string.nickname_too_long, 30));
                    // If character 30 (index 29) is the first half of a surrogate pair, the cut is
                    // at 29 so the pair stays whole, and the counter then shows 1 instead of 0.
                    input = input.substring(0, Character.isHighSurrogate(input.charAt(29)) ? 29 : 30);
                    signatureEdit.setText(input);
                    signatureEdit.setSelection(input.length());
                }
                wordsCountText.setText(String.valueOf(30 -
                        input.length()));
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is closed when the screen leaves view; a late success still calls
        // dismissProgress again without harm and then finishes.
        dismissProgress();
    }

    final void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
