/*
 * Lets the user edit only the nickname and hands the new value back to the caller. launchActivity
 * starts it for a result with the current nickname, and the text watcher cuts input to 24
 * characters. Title action 524288 sends the nickname through ProfileRequest.updateNickname. Only
 * on success is the value put in the result under EXTRA_NICKNAME, after which the activity
 * finishes.
 */
package com.quanoto.modules.personal.quanoto.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quanoto.R;
import com.bradelor.title.TitleLayout;
import app.util.DialogUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.ApiCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;

import app.common.feature.personal.request.ProfileRequest;


public class NicknameEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key for both the incoming nickname and the one returned in the result intent.
     */
    public static final String EXTRA_NICKNAME = "extra_nickname";
    private static final int MAX_WORDS_NUM = 24;
    private EditText mNicknameEdit;
    private String mNicknameStr;
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_edit);

        Intent intent = getIntent();
        if (null != intent) {
            mNicknameStr = intent.getStringExtra(EXTRA_NICKNAME);
        }

        initView();
    }

    @Override
    public String getStatisticPageType() {
        return "nicknameEditPage";
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.user_info_title);

        ImageView clearImage = (ImageView) findViewById(R.id.nickname_edit_clear_image);
        clearImage.setOnClickListener(this);

        mNicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        // An empty or missing extra leaves the field blank.
        if (!TextUtils.isEmpty(mNicknameStr)) {
            mNicknameEdit.setText(mNicknameStr);
            mNicknameEdit.setSelection(mNicknameStr.length());
        }

        mNicknameEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                // Example: pasting 30 characters shows the toast, keeps the first 24 and puts the
                // cursor at the end; setText calls this watcher again, but 24 is not over the
                // limit, so it stops there.
                if (txt.length() > MAX_WORDS_NUM) {
                    ToastUtils.showToast(getString(R.string.nickname_too_long, MAX_WORDS_NUM));
                    txt = txt.substring(0, MAX_WORDS_NUM);
                    mNicknameEdit.setText(txt);
                    mNicknameEdit.setSelection(txt.length());
                }
            }
        });
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            // Other title actions get only the base class handling.
            case 524288:
                updateNickname();
                break;
        }
    }

    private void updateNickname() {
        final String nickname = mNicknameEdit.getText().toString();
        // An empty field is rejected before any request; whitespace-only text is not trimmed and
        // passes.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast(getString(R.string.nickname_not_null));
            return;
        }

        mProgressDialog = ProgressDialog.show(this,
                null,
                getString(R.string.loading),
                true);
        mProgressDialog.setCancelable(true);
        ProfileRequest userInfoUploader = new ProfileRequest();
        // A failed or unfinished request leaves the result unset, so leaving the screen any other
        // way returns no nickname to the caller.
        ApiCallbacks.RequestCallback callback = new ApiCallbacks.RequestCallback<Object>() {
            @Override
            public void onError(int errorCode, String message) {
                dismissProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(Object data) {
                dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_NICKNAME, nickname);
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        // Only the nickname is sent.
        userInfoUploader.updateNickname(nickname, callback);
    }

    private void dismissProgressDialog() {
        // Missing or already closed dialogs are skipped, so both the callbacks and onStop can call
        // this.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            DialogUtils.dismiss(mProgressDialog);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nickname_edit_clear_image:
                mNicknameEdit.setText("");
                break;
        }
    }

    public static void launchActivity(Activity activity, String nickname, int requestCode) {
        Intent intent = new Intent(activity, NicknameEditActivity.class);
        intent.putExtra(EXTRA_NICKNAME, nickname);

        // The given request code comes back in the caller's onActivityResult together with this
        // activity's result.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is closed whenever the screen stops; this does not cancel a request still in
        // flight.
        dismissProgressDialog();
    }
}
